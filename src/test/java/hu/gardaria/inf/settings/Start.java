package hu.gardaria.inf.settings;

import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and prints its settings screen, one row a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		PreferenceScreen screen = Robolectric.buildActivity(SettingsActivity.class).setup().get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println(screen.getPreference(i).getTitle() + ": " + screen.getPreference(i).getSummary());
		}
	}
}
