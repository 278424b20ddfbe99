package com.vellatix.hjgepmap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the system's ConnectivityManager.
 */
public class HjNet {
	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * The ConnectivityManager type of the active network: 0 (TYPE_MOBILE) is mobile data, 1
	 * (TYPE_WIFI) is Wi-Fi, and -1 means there is no active network.
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null ? info.getType() : -1;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isAvailable();
	}
}
