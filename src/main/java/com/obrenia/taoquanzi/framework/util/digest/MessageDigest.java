/*
 * Encrypts and decrypts with DES or RSA through javax.crypto. The algorithm string given at
 * construction both picks the branch and serves as the Cipher transformation. Keys come from an
 * IMessageKey as hex text and are decoded to bytes. DES uses them as raw key material, while RSA
 * reads the encrypt key as an X.509 public key and the decrypt key as a PKCS#8 private key.
 * Encryption returns Base64 text, and the string and file decrypt paths Base64-decode their input
 * first. The file and stream overloads read the whole source as a string through FileUtils, pass
 * it to encrypt(byte[]) or decrypt(String), and hand the text result to FileUtils.saveFile.
 */
package com.obrenia.taoquanzi.framework.util.digest;

import android.text.TextUtils;
import android.util.Log;

import com.android.util.Base64;
import com.android.util.ByteToHashCode;
import com.android.util.File.FileUtils;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageDigest;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageKey;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MessageDigest implements IMessageDigest {
    private static final String TAG = "Digest";
    /**
     * Every encrypt and decrypt compares this against the four IMessageDigest constants. Any other
     * value is accepted here but makes those calls throw IllegalStateException, and null makes the
     * string switch throw NullPointerException.
     */
    private String type;
    private IMessageKey key;

    public MessageDigest(String type)
    {
        this.type = type;
    }

    public IMessageDigest setKey(IMessageKey key)
    {
        return null;
    }

    @Override
    public void update(byte[] datas) {

    }

    @Override
    public void update(byte[] input, int offset, int len) {

    }

    @Override
    public String encryptDigest() {
        return null;
    }

    @Override
    public String decryptDigest() {
        return null;
    }

    @Override
    public String encrypt(File in, IMessageKey publicKey) {
        // Empty content, or null from FileUtils, yields null. Otherwise the text becomes bytes
        // again through String.getBytes() in the platform default charset before encryption.
        String src = FileUtils.readFileString(in);

        return TextUtils.isEmpty(src)?null:
                encrypt(src.getBytes(), publicKey);
    }

    @Override
    public String encrypt(byte[] in, IMessageKey publicKey) {
        String temp = null ;
        // The short algorithm name and the full transformation land in the same branch, and type
        // is passed on unchanged. So "DES" gets the provider's default mode and padding, while
        // "DES/ECB/PKCS5Padding" fixes them.
        switch (type)
        {
            case CRYPT_TYPE_DES:
            case PADDING_DES_PKCS5:
                temp=encryptDES(in,type, publicKey.getEncryptKey());
                break;
            case CRYPT_TYPE_RSA:
            case PADDING_RSA_PKCS1:
                temp=encryptRSA(in, type, publicKey.getEncryptKey());
                break;
            default:
                throw new IllegalStateException("MessageDigest :parems error type");
        }
        return temp;
    }

    private String encryptRSA(byte[] in,String type,String publicKey)
    {
        String temp = null;
        // The hex must decode to an X.509-encoded public key, which is what
        // MessageKeyFactory.getEncryptKey produces from an RSA key pair.
        byte[] keyBytes = ByteToHashCode.hexStringToBytes(publicKey);

        X509EncodedKeySpec PKCS8KeySpec = new X509EncodedKeySpec(keyBytes);
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(PKCS8KeySpec);
            Cipher cipher = Cipher.getInstance(type);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 padding, one doFinal takes at most the modulus size minus 11 bytes, e.g.
            // 117 bytes for a 1024-bit key. Longer input throws IllegalBlockSizeException, which
            // is caught, so the method returns null.
            byte[] a = cipher.doFinal(in);// 加密
            temp = Base64.encode(a);
            Log.i(TAG, "-->RSA 加密成功：" + "result:" + temp + ";" + "publickey:" + publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Each caught checked exception leaves temp null, so callers get null instead of an
        // exception.
        return temp;
    }

    /**
     * DES加密
     * @param type 加密方式
     * @param key  加密的秘钥
     * @return     加密后的Base64字符串
     */
    private String encryptDES(byte[] in,String type,String key) {
        String temp = null;
        try {
            SecureRandom random = new SecureRandom();
            // MessageKeyFactory supplies 8 bytes here (16 hex characters, 64 bits). Any exception
            // along the way, including a rejected key, is caught as Throwable and the method
            // returns null.
            byte[] rawKeyData = ByteToHashCode.hexStringToBytes(key);
            // 从原始密钥数据创建SecretKeySpec对象
            SecretKey securekey = new SecretKeySpec(rawKeyData, "DES");

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(type);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

            // 现在，获取数据并加密
            // 正式执行加密操作
            byte[] resultBytes = cipher.doFinal(in);

            /*使用Base64对byte流进行编码*/
            temp = Base64.encode(resultBytes);

            Log.i(TAG, "-->DES 加密成功: result:" + temp);
        } catch (Throwable e) {
            Log.i(TAG, "-->DES 加密失败");
            e.printStackTrace();
        }
        return temp;
    }


    @Override
    public String encrypt(String in, IMessageKey publicKey) {
        return TextUtils.isEmpty(in)?null:
                encrypt(in.getBytes(), publicKey);
    }

    @Override
    public void encrypt(InputStream in, String out, IMessageKey publicKey) {
        String src = FileUtils.readInputStreamString(in);
        // Empty input skips the write entirely, so the destination is left untouched.
        if (!TextUtils.isEmpty(src)){
            String des = encrypt(src.getBytes(), publicKey);
            FileUtils.saveFile(out, des);
        }
    }

    @Override
    public void encrypt(File in, File out, IMessageKey publicKey) {
        String src = FileUtils.readFileString(in);
        if (!TextUtils.isEmpty(src)){
            String des = encrypt(src.getBytes(), publicKey);
            FileUtils.saveFile(out, des);
        }
    }

    @Override
    public void encrypt(InputStream in,OutputStream out, IMessageKey publicKey) {
        String src = FileUtils.readInputStreamString(in);
        if (!TextUtils.isEmpty(src)){
            String des = encrypt(src.getBytes(), publicKey);
            FileUtils.saveFile(out, des);
        }
    }

    @Override
    public void encrypt(InputStream in, File out, IMessageKey publicKey)
    {
        String src = FileUtils.readInputStreamString(in);
        if (!TextUtils.isEmpty(src)){
            String des = encrypt(src.getBytes(), publicKey);
            FileUtils.saveFile(out, des);
        }
    }
    
    @Override
    public String decrypt(File in, IMessageKey privateKey) {
        // The file content is expected to be the Base64 text that encrypt writes. It is decoded
        // before decrypt(byte[]), and empty content gives null.
        String src = FileUtils.readFileString(in);

        return TextUtils.isEmpty(src)?null:
                decrypt(Base64.decode(src), privateKey);
    }
    
    @Override
    public String decrypt(byte[] in, IMessageKey privateKey) {
        String temp = null ;
        // Mirrors the encrypt switch but uses the decrypt side of the key: the PKCS#8 private key
        // for RSA, and the same hex DES key for DES.
        switch (type)
        {
            case CRYPT_TYPE_DES:
            case PADDING_DES_PKCS5://DES/ECB/PKCS5Padding
                temp = decryptDES(in, type, privateKey.getDecryptKey());
                break;
            case CRYPT_TYPE_RSA:
            case PADDING_RSA_PKCS1:
                temp=decryptRSA(in, type, privateKey.getDecryptKey());
                break;
            default:
                throw new IllegalStateException("MessageDigest :parems error type");
        }

        return temp;
    }
    
    private String decryptRSA(byte[] in,String type,String privateKey) {
        String temp = null;
        // PKCS8EncodedKeySpec matches the private-key encoding that
        // MessageKeyFactory.getDecryptKey returns. The plaintext bytes become a String in the
        // platform default charset.
        byte[] keyBytes = ByteToHashCode.hexStringToBytes(privateKey);

        PKCS8EncodedKeySpec PKCS8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8KeySpec);
            Cipher cipher = Cipher.getInstance(type);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypt = cipher.doFinal(in);// 解密
            temp = new String(decrypt);
            Log.i(TAG, "-->RSA 解密成功");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return temp;
    }

    private String decryptDES(byte[] in,String type,String key) {
        // Starts as an empty string, so any failure returns "" instead of the null that the other
        // cipher helpers return.
        String result = "";
        String charset = "UTF-8";

        try {
            byte[] rawKeyData = ByteToHashCode.hexStringToBytes(key);
            // 从原始密钥数据创建SecretKeySpec对象
            SecretKey secretKey = new SecretKeySpec(rawKeyData, "DES");

            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(type);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            /*正式执行解密操作*/
            byte[] b = cipher.doFinal(in);
            // The plaintext is decoded as UTF-8 here, while the encrypt paths make bytes with
            // String.getBytes() in the platform default charset. The two agree where that default
            // is UTF-8, as on Android.
            result = new String(b, charset);
            Log.i(TAG, "-->DES 解密成功");
        } catch (Exception e) {
            Log.i(TAG, "-->DES 解密失败");
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    public String decrypt(String in, IMessageKey privateKey) {
        if (TextUtils.isEmpty(in)){
            return null;
        }else {
            byte[] src = Base64.decode(in);
            return  decrypt(src, privateKey);
        }
    }

    @Override
    public void decrypt(InputStream in, String out, IMessageKey privateKey) {
        // Unlike the encrypt stream variants, this does not check for empty input. decrypt(String)
        // returns null for it, and that null is still passed to saveFile.
        String temp = decrypt(FileUtils.readInputStreamString(in), privateKey);
        FileUtils.saveFile(out, temp);

    }
    
    @Override
    public void decrypt(File in, File out, IMessageKey privateKey) {
        String temp = decrypt(FileUtils.readFileString(in), privateKey);
        FileUtils.saveFile(out, temp);
    }


    @Override
    public void decrypt(InputStream in,OutputStream out, IMessageKey privateKey) {
        String temp = decrypt(FileUtils.readInputStreamString(in), privateKey);
        FileUtils.saveFile(out, temp);
    }

    
    @Override
    public void decrypt(InputStream in,File out, IMessageKey privateKey) {
        String temp = decrypt(FileUtils.readInputStreamString(in), privateKey);
        FileUtils.saveFile(out, temp);
    }
}
