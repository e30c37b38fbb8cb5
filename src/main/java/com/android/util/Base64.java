/*
 * Wraps the platform Base64 codec: encode gives one unwrapped ASCII line, and decode uses the
 * default flags, which also accept input split across lines.
 */
package com.android.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		try {
			return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support US-ASCII, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
