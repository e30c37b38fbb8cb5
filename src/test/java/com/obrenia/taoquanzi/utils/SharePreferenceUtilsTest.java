/*
 * Checks that SharePreferenceUtils scrambles the account and the refresh token before storing
 * them. Each test reads the raw string from the "iminfo" preferences to see the plain values are
 * absent, then reads the data back through the singleton. setUp clears the singleton's private
 * static field by reflection, so every test gets an instance built on the current application
 * context.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrenia.taoquanzi.http.mode.common.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The singleton keeps the preferences of the context it was first built with: rebuild it per test.
        Field instance = SharePreferenceUtils.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharePreferenceUtils.init(context);
    }

    private String stored(String key) {
        // Reads the same "iminfo" file the utility writes. A missing key gives null, and the
        // contains check that follows would then throw.
        SharedPreferences prefs = context.getSharedPreferences("iminfo", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    @Test
    public void accountIsStoredScrambledAndReadBack() {
        SharePreferenceUtils.getInstance().saveUserAccount("13812345678", "secret99");

        String raw = stored("user_account");
        // Neither the phone number nor the password may appear in plain form in the stored string.
        assertFalse(raw.contains("13812345678"));
        assertFalse(raw.contains("secret99"));
        KeyValueDigest.KeyValue account = SharePreferenceUtils.getInstance().getUserAccount();
        assertEquals("13812345678", account.key);
        assertEquals("secret99", account.value);
    }

    @Test
    public void refreshTokenIsStoredScrambledAndLongLifetimesLoseADay() {
        AccessToken token = new AccessToken();
        token.setTokenType("Bearer");
        token.setRefreshToken("refresh-abc");
        token.setAccessToken("access-xyz");
        // The lifetime is given in seconds as a string.
        token.setExpiresIn("172800");
        SharePreferenceUtils.getInstance().saveUserEffectToken(token);

        String raw = stored("user_token");
        assertFalse(raw.contains("Bearer"));
        assertFalse(raw.contains("refresh-abc"));
        AccessToken read = SharePreferenceUtils.getInstance().getUserEffectToken();
        assertEquals("Bearer", read.getTokenType());
        assertEquals("refresh-abc", read.getRefreshToken());
        assertEquals("access-xyz", read.getAccessToken());
        // 172800 s (two days) is kept as one day.
        assertEquals(86400000L, read.getEffectTimeEnd() - read.getEffectTimeStart());
    }
}
