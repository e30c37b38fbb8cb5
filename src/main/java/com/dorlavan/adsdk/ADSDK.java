/*
 * Keeps one-time SDK setup state: init stores the context on every call, but sets the app key and
 * prepares the connection executor only on the first call, so a later apiKey is ignored.
 */
package com.dorlavan.adsdk;

import android.content.Context;

import com.dorlavan.adsdk.network.SessionHelper;
import com.dorlavan.adsdk.util.ConnectionUtil;
import com.dorlavan.adsdk.util.PackageUtil;

public class ADSDK {

	private static boolean sInitialized = false;

	/**
	 * return sdk version.
	 * 
	 * @return version
	 */
	public static String version() {
		return "2.4.1";
	}

	static void init(Context context, String apiKey) {
		PackageUtil.setContext(context);
		if (!sInitialized) {
			sInitialized = true;
			SessionHelper.setAppKey(apiKey);
			ConnectionUtil.initExecutor();
		}
	}
}
