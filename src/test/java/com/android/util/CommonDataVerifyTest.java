/*
 * Checks CommonDataVerify's text validators against samples that must pass and samples that must
 * fail. The loops pass each sample as the assertion message, so a failure names the input that
 * caused it.
 */
package com.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDataVerifyTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWith13_14_15_17_18() {
        for (String ok : new String[]{"13812345678", "14512345678", "15012345678", "17012345678", "18900000000"}) {
            assertTrue(ok, CommonDataVerify.isMobilePhoneNo(ok));
        }
        // Rejects null, empty, a 12 or 16 prefix, 10 or 12 digits, a +86 prefix, spaces, and a
        // trailing letter.
        for (String bad : new String[]{null, "", "12812345678", "16012345678", "1381234567", "138123456789",
                "+8613812345678", "138 1234 5678", "1381234567a"}) {
            assertFalse(bad, CommonDataVerify.isMobilePhoneNo(bad));
        }
    }

    @Test
    public void realNameNickNameAndNumberChecks() {
        // real name (perfect info): Chinese characters required
        assertTrue(CommonDataVerify.isChineseText("张三"));
        // Latin letters fail even with a space-free spelling, and an empty string fails too.
        assertFalse(CommonDataVerify.isChineseText("zhang san"));
        assertFalse(CommonDataVerify.isChineseText(""));
        // nick name: letters, digits, underscore and Chinese only
        assertTrue(CommonDataVerify.isNickName("tao_友2"));
        // A space or punctuation mark anywhere makes a nick name fail.
        assertFalse(CommonDataVerify.isNickName("tao you"));
        assertFalse(CommonDataVerify.isNickName("tao!"));
        // user search by number: digits only
        assertTrue(CommonDataVerify.isNumember("0123"));
        assertFalse(CommonDataVerify.isNumember("12a"));
        assertFalse(CommonDataVerify.isNumember(null));
    }

    @Test
    public void colorIsHashAndSixHexDigits() {
        assertTrue(CommonDataVerify.isColor("#1a2B3c"));
        // Requires '#' followed by exactly six hex digits: three-digit shorthand, a missing '#',
        // and a non-hex 'g' all fail, while mixed case passes.
        assertFalse(CommonDataVerify.isColor("#fff"));
        assertFalse(CommonDataVerify.isColor("1a2b3c"));
        assertFalse(CommonDataVerify.isColor("#1a2b3g"));
        assertFalse(CommonDataVerify.isColor(null));
    }
}
