/*
 * Validates a contact number after trimming. Null is rejected, and the number must match either
 * the mobile or the landline pattern.
 */
package com.obrenia.taoquanzi.utils;

import java.util.regex.Pattern;

/**
 * 联系电话格式校验：手机号（11位，1开头）或带区号的固定电话
 */
public class PhoneNumber {
    /**
     * 11 digits: a 1, a second digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * A 0 and two or three more digits, an optional hyphen, then 7 or 8 digits, e.g.
     * "010-12345678".
     */
    private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isPhoneNumberValid(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        String number = phoneNumber.trim();
        return MOBILE.matcher(number).matches() || TELEPHONE.matcher(number).matches();
    }
}
