/*
 * Returns random bytes, the low eight bits of a shared Random's nextInt.
 */
package com.obrenia.taoquanzi.utils;

import java.util.Random;

public class RandomUtil {
    public static Random random = new Random(); 

    public static byte nextByte() {
        return (byte) random.nextInt();
    }
}
