/*
 * A thin static wrapper that delegates to the Android platform Base64 encoder.
 */
package com.gallalia.im.utils;

public class Base64 {

	/**
	 * Standard Base64 text of the bytes, on one line.
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
