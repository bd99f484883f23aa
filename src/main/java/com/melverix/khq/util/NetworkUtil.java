package com.melverix.khq.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the device is online, from the active network the system reports.
 */
public class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * TYPE_NOT_CONNECTED when there is no active network or it is not connected; otherwise
	 * TYPE_WIFI for Wi-Fi and TYPE_MOBILE for any other connected network.
	 */
	@SuppressWarnings("deprecation")
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager == null ? null : manager
				.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return TYPE_NOT_CONNECTED;
		}
		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		return TYPE_MOBILE;
	}
}
