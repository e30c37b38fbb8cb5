/*
 * Declares a running hash. The update calls feed in bytes and digest() ends the sequence with hex
 * text. The other digest overloads hash a whole file, array, string or stream in one call, and
 * some also copy the stream out.
 */
package com.obrenia.taoquanzi.framework.util.constraint;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 信息摘要 （MD5、SHA）
 * Msg struct & digest algorithm
 * MD5 消息摘要算法（32位16进制）
 * SHA-1 安全哈希算法（40位16进制）
 */
public interface IMessageHashDigest {
    String MD5_32= "MD5";//32位16进制
    String SHA_1= "SHA-1";//40位16进制

    void update(byte[] input);
    void update(byte[] input, int offset, int len);
    String digest();

    /*以下的put比较特殊摘要输出之后的内容会回写*/
    String digest(File file);
    String digest(byte[] input);
    String digest(InputStream inFile, OutputStream outFile);
    String digest(String srcFile, InputStream out);
    String digest(String srcFile);
    String digest(InputStream out);
}
