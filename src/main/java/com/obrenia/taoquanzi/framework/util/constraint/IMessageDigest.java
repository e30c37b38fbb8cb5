/*
 * Declares a keyed cipher. Callers encrypt with the encrypt key of an IMessageKey and decrypt with
 * its decrypt key. Each operation has overloads for bytes, strings, files and streams: the
 * String-returning ones give text back, and the void ones write the result to the given
 * destination.
 */
package com.obrenia.taoquanzi.framework.util.constraint;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 信息摘要 （数据信息加密，解密）
 */

public interface IMessageDigest {
    /**
     * MessageDigest accepts both the bare names and the full transformation strings, and passes
     * whichever it was built with straight to Cipher.getInstance.
     */
    String CRYPT_TYPE_RSA = "RSA";
    String CRYPT_TYPE_DES = "DES";
    String PADDING_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";
    String PADDING_DES_PKCS5 = "DES/ECB/PKCS5Padding";

    IMessageDigest setKey(IMessageKey key);

    //摘要信息
    void update(byte[] datas);
    void update(byte[] input, int offset, int len);
    String encryptDigest();
    String decryptDigest();

    /*加密*/
    String encrypt(File in,  IMessageKey publicKey);
    String encrypt(byte[] in,IMessageKey publicKey);
    String encrypt(String in, IMessageKey publicKey);
    void encrypt(InputStream in,  String out, IMessageKey publicKey);
    void encrypt(File in, File out, IMessageKey publicKey);
    void encrypt(InputStream in,  OutputStream out,IMessageKey publicKey);
    void encrypt(InputStream in,File out,IMessageKey publicKey);

    /*解密*/
    String decrypt(File in, IMessageKey privateKey);
    String decrypt(byte[] in, IMessageKey privateKey);
    String decrypt(String in, IMessageKey privateKey);
    void decrypt(InputStream in,  String out, IMessageKey privateKey);
    void decrypt(File in, File out, IMessageKey privateKey);
    void decrypt(InputStream in,  OutputStream out,IMessageKey privateKey);
    void decrypt(InputStream in,File out,IMessageKey privateKey);
}
