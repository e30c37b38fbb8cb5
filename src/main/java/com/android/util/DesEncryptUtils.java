/*
 * Encrypts and decrypts text with DES, using the key's UTF-8 bytes and Base64 for the cipher text.
 * Any cipher failure is printed and an empty string is returned.
 */
package com.android.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptUtils {
	/**
	 * @param key 密钥
	 * @param message 需要加密内容
	 * @return 加密后
	 */
	public static String desEncrypt(String key ,String message){
		String ret="";
		String CHARSET="UTF-8";
		try {
			byte[] rawkey=key.getBytes(CHARSET);
			SecretKey keySpec = new SecretKeySpec(rawkey, "DES");
	        // "DES" with no mode takes the provider's default mode and padding, so both sides must
	        // run on providers with matching defaults.
	        Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
	        byte[] result =  cipher.doFinal(message.getBytes(CHARSET));
	        ret=Base64.encode(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public static String desDecrypt(String key ,String message){
		String ret="";
		String CHARSET="UTF-8";
		// Decoding happens before the try, so anything Base64.decode throws is not caught here.
		byte[] encrypted= Base64.decode(message);
		try {
			byte[] rawkey=key.getBytes(CHARSET);
			SecretKey keySpec = new SecretKeySpec(rawkey, "DES");
	        Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] result =  cipher.doFinal(encrypted);
			ret=new String(result,CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
}
