/*
 * Declares a key source that gives hex key text for encryption and decryption and can save itself
 * to a file. KeyType picks which key to generate, and the int constants record what kind of key an
 * instance holds.
 */
package com.obrenia.taoquanzi.framework.util.constraint;

import java.io.File;

public interface IMessageKey  {
    String getEncryptKey();
    String getDecryptKey();
    void save(File privateFile);
    int KEY_DES= 1;//DES密钥长度为56
    int KEY_RAS_PRIVATE_KEY = 2;//RSA私钥
    int KEY_RAS_PUBLIC_KEY = 3;//RSA公钥

    enum KeyType{
        KEY_RSA_BIT_1024(1),
        KEY_RSA_BIT_2048(2),
        KEY_DES_BIT_64(3);

        private int value=0;
        private KeyType(int value)
        {
            this.value = value ;
        }

        public static KeyType valueOf(int value)
        {
            KeyType KeyType = null;
            switch (value) {
                case 1:
                    KeyType = KEY_RSA_BIT_1024;
                    break;
                case 2:
                    KeyType = KEY_RSA_BIT_2048;
                    break;
                case 3:
                    KeyType = KEY_DES_BIT_64;
                    break;
                // Any unlisted value, such as 0 or 7, falls back to KEY_RSA_BIT_1024 instead of
                // failing.
                default:
                    KeyType = KEY_RSA_BIT_1024;
                    break;
            }
            return KeyType;
        }

        public int value()
        {
            return this.value;
        }
    }
}
