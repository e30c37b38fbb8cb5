package com.gallalia.im.utils;

/**
 * Holds the shared log tag and a showLog method that takes a flag and text.
 */
public class LogUtils {

	public static final String TAG = "IMLog";

	public static void showLog(boolean showLog, String logContent) {
	}
}
