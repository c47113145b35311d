package hu.gardaria.inf.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import hu.gardaria.inf.main.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * Reading IP addresses from config file.
 */
public class IpConfigReader {
	private static final String TAG = "IpConfigReader";
	
	private static final String CONFIG_DIRECTORYPATH = "/Collaborative/Files/";
	private static final String CONFIG_FILENAME = "ipconfig.txt";
	/**
	 * Resolved once when the class loads, so later storage changes are not picked up.
	 */
	private static final String CONFIG_FILEPATH = Environment.getExternalStorageDirectory().toString() + CONFIG_DIRECTORYPATH + CONFIG_FILENAME;
	
	private static HashMap<String, String> ipAddresses = null;
	
	// read config file and fill up Map
	private static void readConfig(Context context){
		if (context != null){
			try {
				File file = new File(CONFIG_FILEPATH); 
				
				if (file.exists()) {
					Log.i(TAG, "IP config file found: " + CONFIG_FILEPATH);
					// The map is replaced only when the whole file is read. Lines need exactly three
					// tab-separated fields: the second is the key and the third the value. Other
					// lines are skipped, and on duplicate keys the last one wins.
					HashMap<String, String> read = new HashMap<String, String>();
					BufferedReader br = new BufferedReader(new FileReader(file));
					String line;
					while ((line = br.readLine()) != null) {
						String[] parts = line.split("\t");
						if (parts.length==3) read.put(parts[1], parts[2]);
					}
					br.close();
					ipAddresses = read;
				} else {
					Log.e(TAG, "IP config not found: " + CONFIG_FILEPATH);
					Toast.makeText(context, R.string.toast_ip_config_not_found, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.e(TAG, "Error reading IP config file: "+ e.getMessage());
			}
		}
	}
	
	public static HashMap<String, String> getIpAddresses(Context context){
		// Reads again on every call while the map is null or empty, so a missing file shows the
		// toast each time. Returns null if no read has ever succeeded.
		if (ipAddresses==null || ipAddresses.isEmpty()){
			readConfig(context);
		}
		return ipAddresses;
	}
}
