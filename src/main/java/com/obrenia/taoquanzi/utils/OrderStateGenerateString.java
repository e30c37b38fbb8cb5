/*
 * Takes an order status code and returns null for every value.
 */
package com.obrenia.taoquanzi.utils;

public class OrderStateGenerateString {
    public static String generate(int status) {
        return null;
    }
}
