/*
 * Computes MD5 or SHA-1 hashes as hex text around one java.security.MessageDigest held per
 * instance. The update calls add bytes to that running digest and digest() finishes it. Finishing
 * also resets it, so the next update starts a new hash. Every one-shot digest overload feeds its
 * bytes through update and ends with digest(), so any earlier unfinished updates are hashed
 * together with them. Instances come only from getInstance.
 */
package com.obrenia.taoquanzi.framework.util.digest;

import android.text.TextUtils;

import com.android.util.ByteToHashCode;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageHashDigest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MessageHashDigest implements IMessageHashDigest {
    private String mType;
    private java.security.MessageDigest messageDigest;
    /**
     * When true, digest() upper-cases the hex string. getInstance(type) leaves it false.
     */
    private boolean isToUpper = false;
    private MessageHashDigest(String type,boolean isToUpper) {
        mType = type;
        this.isToUpper = isToUpper;
        try {
            messageDigest = java.security.MessageDigest.getInstance(mType);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static IMessageHashDigest getInstance(String type){
       return getInstance(type,false);
    }
    public static IMessageHashDigest getInstance(String type,boolean isToUpper){
        IMessageHashDigest obj = null;
        // Any type other than MD5_32 or SHA_1 throws IllegalStateException. Both names are
        // algorithms every Java platform must provide, so the constructor's lookup succeeds for
        // them.
        switch (type){
            case MD5_32:
                obj = new MessageHashDigest(MD5_32, isToUpper);
                break;
            case SHA_1:
                obj = new MessageHashDigest(SHA_1, isToUpper);
                break;
            default:
                throw new IllegalStateException("MessageHashDigest : type param error");
        }
        return obj;
    }

    @Override
    public void update(byte[] datas){
        messageDigest.update(datas);
    }

    @Override
    public void update(byte[] input, int offset, int len){
        messageDigest.update(input, offset, len);
    }
    @Override
    public String digest(File file) {
        String des = null;
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // The buffer is sized by available() and filled with one read call. An empty file
                // gives a zero-length buffer, which digest(byte[]) answers with null instead of
                // the hash of no bytes. A missing file also returns null.
                int bufferLen = fis.available();
                byte[] buffer = new byte[bufferLen];
                fis.read(buffer);
                des=digest(buffer);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return des;
    }

    @Override
    public String digest(byte[] input){
        String des = null;
        // Null or empty input returns null without finishing the digest. Non-empty input is
        // appended to any pending updates, e.g. updating with the bytes of "a" and then calling
        // digest with the bytes of "b" returns the hash of "ab".
        if (input != null && input.length>0){
            update(input);
            des = digest();
        }
        return des;
    }

    @Override
    public String digest(String srcFile,  InputStream out){
        String temp = null;
        // Copies the stream named out into the file at path srcFile, creating or truncating it,
        // while hashing the same bytes, then closes both streams. An empty path returns null
        // without touching the stream.
        if (!TextUtils.isEmpty(srcFile)){
            File src = new File(srcFile);
            try {
                int leng = out.available();
                // available() may report 0, and a read into a zero-length array returns 0 instead
                // of -1, so the loop would never end. A buffer of at least one byte keeps it
                // moving.
                byte[] buffer = new byte[Math.max(leng, 1)];
                FileOutputStream fos = new FileOutputStream(src);
                int n;
                while(-1 != (n = out.read(buffer)))
                {
                    update(buffer, 0, n);
                    fos.write(buffer, 0, n);
                    fos.flush();
                }
                temp = digest();
                fos.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    @Override
    public String digest(String srcFile){
       String des = null;
        if (!TextUtils.isEmpty(srcFile)){
            // Hashes the bytes of the string itself in the platform default charset and does not
            // open a file. An empty or null string gives null.
            des = digest(srcFile.getBytes());
        }
        return des;
    }

    @Override
    public String digest(InputStream inFile,OutputStream outFile){
        String temp = null;
        try {
            int leng = inFile.available();
            byte[] buffer = new byte[Math.max(leng, 1)];
            int n;
            while(-1 != (n = inFile.read(buffer)))
            {
                update(buffer, 0, n);
                outFile.write(buffer, 0, n);
                outFile.flush();
            }
            temp = digest();
            outFile.close();
            inFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public String digest(InputStream out){
        String temp = null;
        try {
            int leng = out.available();
            byte[] buffer = new byte[Math.max(leng, 1)];
            int n;
            while(-1 != (n = out.read(buffer)))
            {
                update(buffer, 0, n);
            }
            temp = digest();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public String digest(){
        // MessageDigest.digest() completes the hash and resets the digest, so a second call in a
        // row returns the hash of empty input.
        String temp = ByteToHashCode.bytesToHexString(messageDigest.digest());
        if (isToUpper)
            temp = temp.toUpperCase(Locale.CHINA);
        return temp;
    }
}
