/*
 * Shows device and build details on a preferences screen loaded from XML, and copies each known
 * value into the default shared preferences under the same key as its entry. The build date is
 * filled in once at creation. The IP addresses, MAC address and device ID are read at creation and
 * again on every connectivity broadcast. Each registration is matched by its own removal: the
 * receiver is registered in onCreate and removed in onDestroy, and the change listener in onResume
 * and onPause.
 */
package hu.gardaria.inf.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import hu.gardaria.inf.library.CommunicationUtil;
import hu.gardaria.inf.library.GlobalUtil;
import hu.gardaria.inf.main.R;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	private final static String TAG = "SettingsActivity";
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the two fill-in calls, since findPreference finds entries only after
		// the XML has been added.
		addPreferencesFromResource(R.xml.preference);
		
		setBuildTime();
		
		wifiStateChanged();

		// initialize connectivity change listener
		registerReceiver(ConnectivityChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		Log.i(TAG, "Register Connectivitiy BroadcastReceiver.");
	}

	@Override
	public void onResume() {
		super.onResume();
		 // Paired with the removal in onPause, so the listener is held only while the screen is in
		 // the foreground.
		 getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
 		super.onDestroy();
 		
 		// remove connectivity change listener
 		unregisterReceiver(ConnectivityChangedReceiver);
 		Log.i(TAG, "Unregister Connectivitiy BroadcastReceiver.");
	 }
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}
	
	private BroadcastReceiver ConnectivityChangedReceiver = new BroadcastReceiver() {
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			wifiStateChanged();
 		}
	};

	@SuppressWarnings("deprecation")
	private void wifiStateChanged(){
		Preference preference = findPreference("preference_local_ip_address");
		String localIpAddress = CommunicationUtil.getLocalIpAddress();
		if (preference != null) {
			preference.setSummary(localIpAddress==null ? getString(R.string.unknown) : localIpAddress);
			if (localIpAddress != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				prefs.edit().putString("preference_local_ip_address", localIpAddress).apply();
			}
		}

		preference = findPreference("preference_wifi_ip_address");
		String wifiIpAddress = CommunicationUtil.getWifiIpAddress(getApplicationContext());
		if (preference != null) {
			preference.setSummary(wifiIpAddress==null ? getString(R.string.unknown) : wifiIpAddress);
			if (wifiIpAddress != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				prefs.edit().putString("preference_wifi_ip_address", wifiIpAddress).apply();
			}
		}
		
		preference = findPreference("preference_mac_address");
		String macAddress = CommunicationUtil.getMacAddress(getApplicationContext());
		if (preference != null) {
			preference.setSummary(macAddress==null ? getString(R.string.unknown) : macAddress);
			if (macAddress != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				prefs.edit().putString("preference_mac_address", macAddress).apply();
			}
		}
		
		preference = findPreference("preference_device_id");
		String deviceId = CommunicationUtil.getDeviceId(getApplicationContext());
		if (preference != null) {
			preference.setSummary(deviceId==null ? getString(R.string.unknown) : deviceId);
			if (deviceId != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				prefs.edit().putString("preference_device_id", deviceId).apply();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setBuildTime(){
		Preference preference = findPreference("preference_build_time");
		String buildDate = GlobalUtil.getBuildDate(this);
		if (preference != null) {
			// An empty date shows unknown on screen, but only null is kept out of storage, so an
			// empty string is still saved.
			preference.setSummary((buildDate==null || buildDate.isEmpty()) ? getString(R.string.unknown) : buildDate);
			if (buildDate != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				prefs.edit().putString("preference_build_time", buildDate).apply();
			}
		}
	}
}
