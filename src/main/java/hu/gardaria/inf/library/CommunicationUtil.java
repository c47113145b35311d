/*
 * Gathers the device's addresses and identifiers through static helpers. One helper walks the
 * network interfaces. Two share a private lookup of the Wi-Fi connection info. One reads the
 * Android ID from the secure settings.
 */
package hu.gardaria.inf.library;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's network identifiers; each returns null where the value cannot be had.
 */
public class CommunicationUtil {
	private static final String TAG = "CommunicationUtil";

	// first IPv4 address of a non-loopback interface
	public static String getLocalIpAddress(){
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isLoopback()) continue;
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// It returns on the first match, so the result follows the order of interface
					// enumeration, and IPv6 addresses are skipped.
					if (address instanceof Inet4Address) return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			// Any exception while enumerating is logged, and the method falls through to null.
			Log.e(TAG, "Error reading network interfaces: " + e.getMessage());
		}
		return null;
	}

	private static WifiInfo getConnectionInfo(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service yields null info, which both callers turn into null.
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	// the int holds the first byte lowest
	public static String getWifiIpAddress(Context context){
		WifiInfo info = getConnectionInfo(context);
		int ip = info == null ? 0 : info.getIpAddress();
		if (ip == 0) return null;
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	public static String getMacAddress(Context context){
		WifiInfo info = getConnectionInfo(context);
		return info == null ? null : info.getMacAddress();
	}

	public static String getDeviceId(Context context){
		// Settings.Secure.getString gives null when ANDROID_ID is unset.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
