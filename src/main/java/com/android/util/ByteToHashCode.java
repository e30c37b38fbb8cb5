/*
 * Converts between byte arrays and lowercase hex text; bytesToHexString and hexStringToBytes
 * reverse each other for even-length input, and both return null for null.
 */
package com.android.util;

/**
 * 字节数组与十六进制字符串互转
 */
public class ByteToHashCode {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * @return 小写十六进制字符串，每个字节两位
	 */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift removes sign extension: byte 0xff is -1, -1 >> 4 is still
			// -1, and & 0x0f leaves 15, which is 'f'.
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	/**
	 * @param hex 十六进制字符串（大小写均可）
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		// Integer division pairs up characters, so a trailing odd one is dropped: "abc" gives one
		// byte, 0xab.
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
