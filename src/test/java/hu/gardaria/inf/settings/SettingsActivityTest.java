/*
 * Runs SettingsActivity under Robolectric and checks its Wi-Fi address, MAC address, device ID and
 * build time rows. setWifi installs a fake connection into the shadow WifiManager, and it must run
 * before start() unless the test checks a later refresh. The tests read each value both from the
 * preference summary and from the default shared preferences, so a row must be shown and also
 * persisted.
 */
package hu.gardaria.inf.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the default store of the same application, which the assertions expect the activity
	 * to write into.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	private void setWifi(String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The shadow takes an InetAddress, so the expected dotted string must survive conversion
		// into the int address and back.
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private SettingsActivity start() {
		// setup() drives the activity through create, start, resume and visible, so the rows are
		// filled before any assertion.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private String summary(SettingsActivity activity, String key) {
		// A missing preference or a null summary throws here, which fails the test.
		return activity.findPreference(key).getSummary().toString();
	}

	@Test
	public void networkRowsShowAndSaveTheDeviceValues() throws Exception {
		setWifi("192.0.2.10");
		// The ID is set before the activity starts, because the rows are filled during setup.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		SettingsActivity activity = start();
		// Each row pairs a preference key with the value it should both display and store.
		for (String[] row : new String[][] {{"preference_wifi_ip_address", "192.0.2.10"},
				{"preference_mac_address", "12:34:56:78:9a:bc"}, {"preference_device_id", "a1b2c3"}}) {
			assertEquals(row[1], summary(activity, row[0]));
			assertEquals(row[1], prefs.getString(row[0], null));
		}
	}

	@Test
	public void unsetDeviceIdShowsUnknownAndSavesNothing() {
		SettingsActivity activity = start();
		// With ANDROID_ID unset, the row shows the literal text Unknown, and the key must stay
		// absent.
		assertEquals("Unknown", summary(activity, "preference_device_id"));
		assertFalse(prefs.contains("preference_device_id"));
	}

	@Test
	public void connectivityChangeRefreshesTheWifiAddress() throws Exception {
		setWifi("192.0.2.10");
		SettingsActivity activity = start();
		// The connection changes only after start, so only a refresh can show the new address.
		setWifi("198.51.100.7");
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast delivery is queued on the main looper, so the looper is idled before the
		// summary is read.
		ShadowLooper.idleMainLooper();
		assertEquals("198.51.100.7", summary(activity, "preference_wifi_ip_address"));
	}

	@Test
	public void buildTimeRowShowsAndSavesThePackageFileTime() {
		SettingsActivity activity = start();
		// The expected text is recomputed from the package file's last-modified time, in the same
		// pattern and the default time zone.
		long time = new File(context.getApplicationInfo().sourceDir).lastModified();
		String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
		// Rejects expected times in 1970 or 1980 before comparing.
		assertFalse(expected.startsWith("1970") || expected.startsWith("1980"));
		assertEquals(expected, summary(activity, "preference_build_time"));
		assertEquals(expected, prefs.getString("preference_build_time", null));
	}
}
