/*
 * Checks PhoneNumber.isPhoneNumberValid against mobile numbers, landlines with an area code, and
 * malformed input.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The contact-number check the publish and shipping forms rest on. */
public class PhoneNumberTest {

    @Test
    public void acceptsMobilesAndLandlinesWithAreaCodeOnly() {
        assertTrue(PhoneNumber.isPhoneNumberValid("13812345678"));
        assertTrue(PhoneNumber.isPhoneNumberValid("0757-82345678"));
        // Ten digits, one short of a mobile number, is rejected.
        assertFalse(PhoneNumber.isPhoneNumberValid("1381234567"));
        // Eleven digits is not enough on its own; a mobile number starting with 2 is rejected.
        assertFalse(PhoneNumber.isPhoneNumberValid("23812345678"));
        assertFalse(PhoneNumber.isPhoneNumberValid("138abcd5678"));
        assertFalse(PhoneNumber.isPhoneNumberValid(""));
        // Null input must give false rather than throw.
        assertFalse(PhoneNumber.isPhoneNumberValid(null));
    }
}
