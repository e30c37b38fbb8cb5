/*
 * Generates or wraps a key and hands it out as hex text for MessageDigest. It can hold an RSA key
 * pair of 1024 or 2048 bits, a random 8-byte DES key, or a DES key built from a caller's string.
 * keyType is set once in a constructor and decides whether the getters read the key pair or the
 * stored DES string. The whole object is Serializable, so save writes it, key pair included,
 * through SerializeFileUtils, and openKey reads it back.
 */
package com.obrenia.taoquanzi.framework.util.digest;

import android.util.Log;

import com.android.util.ByteToHashCode;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageKey;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

public class MessageKeyFactory implements IMessageKey, Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "Digest";
    private String desKey;
    private KeyPair keyPair;
    /**
     * The constructors only ever assign KEY_RAS_PUBLIC_KEY or KEY_DES, and the getters treat both
     * RSA constants the same.
     */
    private int keyType;

    private MessageKeyFactory(KeyType type){
        switch (type){
            case KEY_RSA_BIT_1024:
                // keyType and keyPair are set before the log line because getEncryptKey reads both
                // to take the RSA branch.
                keyType = KEY_RAS_PUBLIC_KEY;
                keyPair = GenerateRsaKey(1024);
                Log.i(TAG, "---->RSA: PublicKey:" + getEncryptKey());
                break;
            case KEY_RSA_BIT_2048:
                keyType = KEY_RAS_PUBLIC_KEY;
                keyPair = GenerateRsaKey(2048);
                Log.i(TAG, "---->RSA: PublicKey:" + getEncryptKey());
                break;
            case KEY_DES_BIT_64:
                keyType = KEY_DES;
                desKey = GenerateDesKey(64);
                Log.i(TAG, "---->DES: 密钥已生成");
                break;
            default:
                throw new IllegalStateException("MessageKeyFactory :parems error KeyType");
        }
    }

    private MessageKeyFactory(String desKey) {
        this.keyType = KEY_DES;
        try {
            // The string's UTF-8 bytes become the key, hex-encoded so MessageDigest can decode
            // them back. For example, the 8-character ASCII "abcdefgh" gives 8 bytes, or 16 hex
            // characters, the same length GenerateDesKey produces.
            this.desKey = ByteToHashCode.bytesToHexString(desKey.getBytes("UTF-8"));
            Log.i(TAG, "---->DES: 16进制key 已设置");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static IMessageKey openKey(File privateFile)
    {
        // Returns whatever SerializeFileUtils.deserializeObject yields, cast to IMessageKey; an
        // object of another type fails with ClassCastException.
        return (IMessageKey) SerializeFileUtils.deserializeObject(privateFile);
    }

    public static IMessageKey generateKey(KeyType type){
        return new MessageKeyFactory(type);
    }


    public static IMessageKey generateKey(String desKey){
        return new MessageKeyFactory(desKey);
    }

    private KeyPair GenerateRsaKey(int keySize) {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
            SecureRandom secrand = new SecureRandom();
            keygen.initialize(keySize, secrand);
            keyPair = keygen.genKeyPair();
            Log.i(TAG, "---->RSA:生成密钥成功");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "---->RSA:生成密钥失败");
            e.printStackTrace();
        }
        return keyPair;
    }

    private String GenerateDesKey(int keySize) {
        SecureRandom secrand = new SecureRandom();
        // keySize is in bits, so 64 >> 3 asks for 8 seed bytes, which hex-encode to 16 characters.
        byte[] key = secrand.generateSeed(keySize >> 3);
        String result = ByteToHashCode.bytesToHexString(key);
        Log.e(TAG, "---->DES:生成密钥成功");
        Log.i(TAG, "---->DES: keyByteLenght:" + key.length);
        return result;
    }

    public String getEncryptKey() {
        String temp = null;
        // For RSA the encrypt side is the public key. Its getEncoded form is X.509, the encoding
        // MessageDigest parses with X509EncodedKeySpec.
        if (KEY_RAS_PUBLIC_KEY == keyType || KEY_RAS_PRIVATE_KEY == keyType){
             PublicKey publicKey = this.keyPair.getPublic();
             byte[] temp1 = publicKey.getEncoded();
             temp = ByteToHashCode.bytesToHexString(temp1);
        }else if (KEY_DES == this.keyType){
            temp = this.desKey;
        }
        return temp;
    }

    @Override
    public String getDecryptKey() {
        String temp = null;
        // The decrypt side is the private key in its PKCS#8 encoding. For DES, both getters return
        // the same symmetric key.
        if (KEY_RAS_PUBLIC_KEY == keyType || KEY_RAS_PRIVATE_KEY == keyType){
            PrivateKey privateKey = this.keyPair.getPrivate();
            byte[] temp1 = privateKey.getEncoded();
            temp = ByteToHashCode.bytesToHexString(temp1);
        }else if (KEY_DES == this.keyType){
            temp = this.desKey;
        }
        return temp;
    }

    @Override
    public void save(File privateFile) {
        if ((KEY_RAS_PUBLIC_KEY != keyType)
                && (KEY_RAS_PRIVATE_KEY != keyType)
                && (KEY_DES != keyType))
        {
            return;
        }
        // A null file is ignored silently instead of being passed to SerializeFileUtils.
        if (privateFile == null)
            return;
        SerializeFileUtils.serializeObject(this, privateFile);
    }
}
