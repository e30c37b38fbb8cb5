/*
 * Computes an MD5 digest of a byte array and can render it as hex text; if the algorithm is
 * unavailable, both methods log and return null instead of throwing.
 */
package com.dorlavan.adsdk.decrypt;

import com.dorlavan.adsdk.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public static byte[] encryptByte(byte[] data) {
		byte[] code = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data, 0, data.length);
			code = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(e);
		}
		return code;
	}

	public static String encrypt(byte[] data) {
		byte[] codeByte = encryptByte(data);
		String code = null;
		if (codeByte != null) {
			code = Hex.toHexString(codeByte);
		}
		return code;
	}
}
