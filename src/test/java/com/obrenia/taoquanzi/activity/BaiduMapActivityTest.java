/*
 * Builds the map activity with an empty intent, lets its main looper run, taps the right-hand
 * title view and checks the result it sets: RESULT_OK with latitude, longitude and address extras
 * that match the expected first fix.
 */
package com.obrenia.taoquanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obrenia.taoquanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sending a location from chat: the map's first fix goes back to the chat screen as the result. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @Test
    public void sendReturnsTheFirstFixWithItsAddress() {
        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class, new Intent()).setup().get();
        // Runs the work posted during setup before the tap, so the result holds what the activity
        // received while starting.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.right_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // The doubles are compared within 1e-6, and the 0 default fails the check if the extra is
        // missing.
        assertEquals(39.9087, data.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.3975, data.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("北京市东城区", data.getStringExtra("address"));
    }
}
