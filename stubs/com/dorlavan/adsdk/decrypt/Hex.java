// Stand-in for the ad SDK's hex helper (com.dorlavan.adsdk.decrypt.Hex): lower-case hex of bytes.
package com.dorlavan.adsdk.decrypt;

public class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
