/*
 * Answers connectivity questions from the single active network that ConnectivityManager reports.
 * Each check fetches that network again and counts it only when it is connected, so a network that
 * is still connecting reads as unavailable.
 */
package com.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both come back as null, and every check below
		// treats null as false.
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连接wifi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前是否使用移动网络
	 */
	public static boolean is3G(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
