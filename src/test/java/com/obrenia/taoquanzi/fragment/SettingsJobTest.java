/*
 * Walks from the Mine tab's title bar button into settings, checks the update toast when the app
 * already matches the server's release, then logs out and logs in as a different account. Logout
 * is verified four ways: the login activity starts, the home activity finishes, the stored token
 * is cleared and the IM client is disconnected. The second login then shows that the IM connection
 * is opened again for the new user.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.activity.ActivityLogin;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 44: settings — the update check against the server's release, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void updateCheckThenLogOut() throws Exception {
        Activity home = App.home("13905004401", "Quin");
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_right_image);
        FragmentSettings settings = App.added(home, FragmentSettings.class, 3000);

        App.tap(settings, R.id.btn_updata);
        assertTrue(App.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));

        App.tap(settings, R.id.btn_logout);
        App.confirm();
        Activity login = App.next(3000);
        assertTrue(login instanceof ActivityLogin);
        assertTrue(home.isFinishing());
        assertNull(SharePreferenceUtils.getInstance().getUserEffectToken());
        assertEquals(com.gallalia.im.IMClient.IMConnectStatus.DISCONNECTED, IMHelper.getIMClient().getConnectStatus());

        // another account logs in: the IM status reads its connection
        App.server().account("13905004402", "secret1", "Rhea");
        App.logIn(login, "13905004402", "secret1");
        assertTrue(App.next(10000) instanceof WXPayEntryActivity);
        // The IM connection is made after the next activity starts, so a short settle comes before
        // its status is read.
        App.settle(1000);
        assertEquals(com.gallalia.im.IMClient.IMConnectStatus.CONNECTED, IMHelper.getIMClient().getConnectStatus());
    }
}
