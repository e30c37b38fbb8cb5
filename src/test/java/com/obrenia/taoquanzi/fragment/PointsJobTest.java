/*
 * Signs in for the day on the points page, reached from the Mine tab. It checks the page's label
 * and count and the points the server stored, then checks that signing in again, from either of
 * the two sign-in buttons, adds nothing. Screens.home logs in the account, and Screens.me is its
 * server id.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 27: points ("bricks") and the daily sign-in, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    @Test
    public void signInAddsPointsAndLocksTheButton() throws Exception {
        Activity home = Screens.home("13900270001");
        FragmentMyBrick brick = Screens.fromMine(home, R.id.btn_brick, FragmentMyBrick.class);
        final TextView sign = (TextView) brick.getView().findViewById(R.id.btn_sign);
        // The page shows 签到 only once it has loaded the sign-in state, so the test waits before
        // tapping.
        App.waitFor(() -> "签到".equals(sign.getText().toString()), 5000);
        App.tap(sign);
        App.waitFor(() -> "已签到".equals(sign.getText().toString()), 5000);

        assertEquals("已签到", sign.getText().toString());
        // A new account starts at 0 points and one sign-in adds 10, so both the page and the
        // server must read 10.
        assertEquals("10", ((TextView) brick.getView().findViewById(R.id.tv_brickcount)).getText().toString());
        String id = Screens.me;
        assertEquals(10, App.server().user(id).get("points").getAsInt());

        // signed today: a second tap sends nothing and the points stay
        App.tap(sign);
        // The condition never holds, so this only lets 1 s pass, long enough for a stray request
        // to land before the points are checked again.
        App.waitFor(() -> false, 1000);
        assertEquals(10, App.server().user(id).get("points").getAsInt());

        // 领砖头's 签到 on a signed day is told so, as the app words it, and earns nothing
        App.tap(brick, R.id.btn_receive_brick);
        // FragmentLingBrick has its own btn_sign. A second sign-in from that page gets a toast and
        // no points.
        App.tap(App.screen(home, FragmentLingBrick.class), R.id.btn_sign);
        assertTrue(App.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(10, App.server().user(id).get("points").getAsInt());
    }
}
