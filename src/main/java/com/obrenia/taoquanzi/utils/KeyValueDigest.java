/*
 * Packs a key and a value string into one hex string, and unpacks it again. encrypt pads the
 * shorter byte array with random bytes so both are the same length. It puts a two-byte header in
 * front of the key that records the pad length and which side was padded. It then interleaves the
 * value and key bytes, flips every bit and hex-encodes the result. decrypt undoes these steps in
 * reverse order and uses the header to strip the padding, returning both strings as a KeyValue.
 */
package com.obrenia.taoquanzi.utils;

import com.android.util.ByteToHashCode;

import java.io.UnsupportedEncodingException;

public class KeyValueDigest {

    /**
     * For example, key "ab" and value "x" give addLen 3, a key of [3, even, 'a', 'b'] and a value
     * of ['x', r, r, r]. These interleave into 8 bytes, which is 16 hex characters.
     */
    public static String encrypt(String key, String value) {
        byte[] keyBytes = key.getBytes(), valueBytes = value.getBytes();
        int keyBytesLen =  keyBytes.length, valueBytesLen = valueBytes.length;
        int addLen = keyBytesLen + 2 - valueBytesLen; // 正数keyByte多余，负数valueByte多余
        if (addLen > 0) {
            byte[] nkb = new byte[keyBytesLen + 2];
            // Header byte 0 holds how many random bytes were appended to the value; decrypt reads
            // it back from keyBytes[0].
            nkb[0] = (byte) addLen;
            // Clearing the low bit tells decrypt that the padding sits at the end of the value,
            // not the key.
            nkb[1] = (byte) (nextByte() & 0xfe); // （偶数）
            for (int i = 2; i < keyBytesLen + 2; i++) {
                nkb[i] = keyBytes[i - 2];
            }
            keyBytes = nkb;

            byte[] nvb = new byte[valueBytesLen + addLen]; // 随机填充
            for (int i = 0; i < valueBytesLen + addLen; i++) {
                if (i < valueBytesLen) {
                    nvb[i] = valueBytes[i];
                } else {
                    nvb[i] = nextByte();
                }
            }
            valueBytes = nvb;
        } else if (addLen < 0) {
            addLen = -addLen;
            byte[] nkb = new byte[keyBytesLen + 2 + addLen]; // 随机填充
            nkb[0] = (byte) addLen;
            // Setting the low bit tells decrypt to remove addLen trailing random bytes from the
            // key instead.
            nkb[1] = (byte) (nextByte() | 1); // （奇数）
            for (int i = 2; i < keyBytesLen + 2 + addLen; i++) {
                if (i < keyBytesLen + 2) {
                    nkb[i] = keyBytes[i - 2];
                } else if (i >= (keyBytesLen + 2)) {
                    nkb[i] = nextByte();
                }
            }
            keyBytes = nkb;
        } else {
            byte[] nkb = new byte[keyBytesLen + 2];
            nkb[0] = 0;
            // The low bit is also cleared here, so decrypt takes the value branch and, seeing
            // addLen 0, keeps the value whole.
            nkb[1] = (byte) (nextByte() & 0xfe); // 首字节为0时第二字节为偶数
            for (int i = 2; i < keyBytesLen + 2; i++) {
                nkb[i] = keyBytes[i - 2];
            }
            keyBytes = nkb;
        }
        keyBytesLen = keyBytes.length;
        valueBytesLen = valueBytes.length;
        int bytesLen = keyBytesLen + valueBytesLen;
        byte[] bytes = new byte[bytesLen]; // 交叉分配 对应 key , value

        // Both arrays now hold bytesLen / 2 bytes, so i >> 1 stays inside either one.
        for (int i = 0; i < bytesLen; i++) {
            if (i % 2 == 0) {
                bytes[i] = valueBytes[i >> 1];
            } else {
                bytes[i] = keyBytes[i >> 1];
            }
            // Flipping all eight bits is its own inverse, which is why decrypt applies the same
            // XOR before splitting.
            bytes[i] ^= 0xffffffff; // 取反

            for (int j = 0; j > 4; j++) {
                int n1 = 1 << ((int) Math.pow(j, 2)) > 5 ? 5 : ((int) Math.pow(j, 2)), n2 = 1 << ((int) Math.pow(j, 2)) > 5 ? 5 : ((int) (Math.pow(j, 2) + 2));

                int m1 = 0xff & ~(n1), m2 = 0xff & ~(n2), t1 = (bytes[i] & n1) << 2, t2 = (bytes[i] & n2) >> 2;

                bytes[i] &= m1;
                bytes[i] &= m2;
                bytes[i] |= t1;
                bytes[i] |= t2;
            }
        }
        return ByteToHashCode.bytesToHexString(bytes);
    }

    /**
     * Expects a hex string produced by encrypt.
     */
    public static KeyValue decrypt(String msg) {
        byte[] bytes = ByteToHashCode.hexStringToBytes(msg);

        int len = bytes.length;
        // encrypt always emits an even count with equal halves, so for its output both lengths are
        // len / 2.
        int keyBytesLen = len % 2 == 0 ? len >> 1 : (len >> 1) + 1;
        int valueBytesLen = len % 2 == 0 ? len >> 1 : (len >> 1);
        byte[] keyBytes = new byte[keyBytesLen],
                valueBytes = new byte[valueBytesLen];

        for (int i = 0; i < len; i++) {

            bytes[i] ^= 0xffffffff;
            for (int j = 0; j > 4; j++) {
                int n1 = 1 << ((int) Math.pow(j, 2)) > 5 ? 5 : ((int) Math.pow(j, 2)), n2 = 1 << ((int) Math.pow(j, 2)) > 5 ? 5 : ((int) (Math.pow(j, 2) + 2));

                int m1 = 0xff & ~(n1), m2 = 0xff & ~(n2), t1 = (bytes[i] & n1) << 2, t2 = (bytes[i] & n2) >> 2;

                bytes[i] &= m1;
                bytes[i] &= m2;
                bytes[i] |= t1;
                bytes[i] |= t2;
            }
            if (i % 2 == 0) { // 偶数为value
                valueBytes[i >> 1] = bytes[i];
            } else {
                keyBytes[i >> 1] = bytes[i];
            }

        }

        int addLen = keyBytes[0]; // 第一个字节是补齐的长度
        if ((keyBytes[1] & 1) == 0) { // 下一个字节的最后一位是0的话，key不比value短，value补齐了多余字节
            byte[] nkb = new byte[keyBytesLen - 2];
            for (int i = 0; i < keyBytesLen - 2; i++) {
                nkb[i] = keyBytes[i + 2];
            }
            keyBytes = nkb;

            if (addLen != 0) {
                byte[] nvb = new byte[valueBytesLen - addLen];
                for (int i = 0; i < valueBytesLen - addLen; i++) {
                    nvb[i] = valueBytes[i];
                }
                valueBytes = nvb;
            }
        } else {
            // The odd marker means the key loses its two header bytes and its trailing addLen
            // random bytes, while the value was never padded.
            byte[] nkb = new byte[keyBytesLen - 2 - addLen];
            for (int i = 0; i < keyBytesLen - 2 - addLen; i++) {
                nkb[i] = keyBytes[i + 2];
            }
            keyBytes = nkb;
        }

        // Both strings are decoded as UTF-8, which every Java runtime supports.
        KeyValue value = null;
        try {
            value = new KeyValue(new String(keyBytes, "utf-8"), new String(valueBytes, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The random bytes fill only the padding and the header's marker byte; decrypt reads nothing
     * from them but the marker's low bit.
     */
    public static byte nextByte() { // [Byte.MIN_VALUE, Byte.MAX_VALUE]
        return RandomUtil.nextByte();
    }

    /**
     * Plain holder for a decoded pair; decrypt fills it through the two-argument constructor.
     */
    public static class KeyValue {
        public String key;
        public String value;

        public KeyValue() {
        }

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
