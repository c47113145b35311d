/*
 * Checks IpConfigReader against ipconfig.txt under external storage, first with the file absent
 * and then with it written as tab-separated rows.
 */
package hu.gardaria.inf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IpConfigReaderTest {
	@Test
	public void missingFileToastsThenFileIsRead() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no file yet, the reader returns null and shows a toast.
		assertNull(IpConfigReader.getIpAddresses(context));
		assertEquals("The IP config file was not found.", ShadowToast.getTextOfLatestToast());

		File file = new File(Environment.getExternalStorageDirectory(), "Collaborative/Files/ipconfig.txt");
		file.getParentFile().mkdirs();
		// Each row holds an index, a role and an address. The later server row replaces the
		// earlier one, and the two-field broken line adds nothing, which leaves a map from role to
		// address.
		Files.writeString(file.toPath(), "1\tserver\t192.0.2.1\n2\tclient\t192.0.2.2\n3\tserver\t192.0.2.3\nbroken\tline\n");
		assertEquals(Map.of("server", "192.0.2.3", "client", "192.0.2.2"), IpConfigReader.getIpAddresses(context));
	}
}
