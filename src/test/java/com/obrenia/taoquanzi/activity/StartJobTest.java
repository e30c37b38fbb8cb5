/*
 * Drives the app under Robolectric from its first launch through four tests: the first-run guide
 * pager, logging in to the home activity, and a cold restart with a stored login. It also covers
 * the buy tab's lost-network bar with its network screen, a refused and a too-short login, and an
 * access token refreshed after it expires. Accounts are made on the server from App.server(), and
 * everything else goes through App's helpers and the views. The tests assert on views, toasts, the
 * stored token and the IM connection status.
 */
package com.obrenia.taoquanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.gallalia.im.IMClient;
import com.google.gson.Gson;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.obrenia.taoquanzi.fragment.FragmentHome;
import com.obrenia.taoquanzi.fragment.FragmentNetWorkSetting;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 7: the start, logging in, the home shell and logging out, from ActivityStart on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * A first launch must show the guide pager. Logging in must land on the home activity with
     * FragmentHome on top. A cold restart with the stored login must then skip the guide and login
     * and connect IM as the same user.
     */
    @Test
    public void firstInstallShowsTheGuideLoginReachesHomeAndAReturningUserGoesStraightHome() throws Exception {
        // The account id is kept so that, after the restart, the chat token held in the user
        // profile can be traced back to this account.
        String id = App.server().account("13810000001", "secret1", "张三").get("id").getAsString();
        Activity start = App.launch();
        // The condition never holds, so only the time limit ends this wait; it gives the start
        // activity time to lay out the guide pager.
        App.waitFor(() -> false, 300);
        assertEquals(View.VISIBLE, start.findViewById(R.id.vp_guide).getVisibility());

        Activity home = App.loginToHome("13810000001", "secret1");
        assertTrue(home instanceof WXPayEntryActivity);
        assertTrue(App.top(home) instanceof FragmentHome);
        assertTrue(App.texts(home.getWindow().getDecorView()).contains("我的"));

        // a cold start with the stored login connects IM with the chat token /me carries, and goes home
        App.restart();
        // The first activity started after the restart must already be the home activity, with no
        // guide or login screen in between.
        Activity again = App.next(10000);
        assertTrue("a stored token goes straight home", again instanceof WXPayEntryActivity);
        assertEquals(IMClient.IMConnectStatus.CONNECTED, IMHelper.getIMClient().getConnectStatus());
        // userForRcToken maps the chat token that the profile carries back to an account id;
        // matching the id kept above shows IM connected with this user's own token.
        assertEquals(id, BackendServer.userForRcToken(UserInfoHelper.getInstance().getUser().getRctoken()));
    }

    /** Job 7: the buy tab's bar tells of a lost network and opens the network screen; both go once it is back. */
    @Test
    public void theBuyTabTellsOfALostNetwork() throws Exception {
        final Activity home = App.home("13810000007", "离线七");
        // The network bar lives in the buy tab's view and is hidden while a network is active.
        final View bar = App.added(home, FragmentBuy.class, 10000).getView().findViewById(R.id.layout_network);
        assertEquals(View.GONE, bar.getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network and then sending the connectivity broadcast makes the app's
        // receivers see the loss. The bar must then appear within 3 s, carrying the
        // network-unavailable text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(App.waitFor(bar::isShown, 3000));
        assertTrue(App.texts(bar).contains("当前网络不可用，请检查网络设置"));

        // Tapping the bar must put FragmentNetWorkSetting on top.
        App.tap(bar);
        App.screen(home, FragmentNetWorkSetting.class);
        // While FragmentNetWorkSetting is resumed, NETWORK_AVAILABLE makes it pop itself. So
        // FragmentHome is back on top, and the bar must be hidden again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(App.waitFor(() -> App.top(home) instanceof FragmentHome && bar.getVisibility() == View.GONE, 3000));

        // lost again; back while the system's network settings, opened from the network screen, are on top
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(App.waitFor(bar::isShown, 3000));
        App.tap(bar);
        // The settings button asks for the wireless settings screen. Robolectric records the
        // intent instead of opening anything, and the assert reads it back.
        App.tap(App.screen(home, FragmentNetWorkSetting.class).getView(), R.id.btn_setting);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, save state and stop act as if the system settings cover the app.
        // FragmentNetWorkSetting is no longer resumed, so the returning network only sets its
        // networkBack flag instead of popping.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnSaveInstanceState(home, new Bundle());
        instrumentation.callActivityOnStop(home);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The pause lets the network event reach the stopped screen before the app comes back.
        App.settle(300);
        // Restart, start and resume bring the app back. FragmentNetWorkSetting.onResume sees
        // networkBack and pops, which must leave FragmentHome on top with the bar hidden.
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        assertTrue(App.waitFor(() -> App.top(home) instanceof FragmentHome && bar.getVisibility() == View.GONE, 3000));
    }

    /**
     * A wrong password must end in the login-failure toast once the server answers. A password of
     * three characters, under the six the toast asks for, must be refused with no wait at all, so
     * that check runs before any request.
     */
    @Test
    public void wrongPasswordShowsTheLoginFailureAndAShortPasswordIsRefusedBeforeAsking() throws Exception {
        App.server().account("13810000002", "secret1", "李四");
        Activity login = toLogin();

        App.logIn(login, "13810000002", "wrong12");
        // This waits up to 8 s for the server's refusal; the assert below reports the toast if it
        // never came.
        App.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // No wait here: the length check happens on the client, so its toast is already the latest
        // one.
        App.logIn(login, "13810000002", "123");
        assertEquals("请输入至少6位密码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A stored token that has expired must be swapped for a new one during start, and the user
     * must still land on the home activity.
     */
    @Test
    public void anExpiredTokenIsRefreshedAtStartAndTheUserStillLandsHome() throws Exception {
        App.server().account("13810000003", "secret1", "王五");
        App.loginToHome("13810000003", "secret1");
        AccessToken stored = SharePreferenceUtils.getInstance().getUserEffectToken();
        // The token is rebuilt through Gson from the stored access token, refresh token and type,
        // with expires_in set to "1". The copy lasts one second and keeps the refresh token the
        // start needs.
        AccessToken shortLived = new Gson().fromJson("{\"access_token\":\"" + stored.getAccessToken()
                + "\",\"refresh_token\":\"" + stored.getRefreshToken() + "\",\"token_type\":\"" + stored.getTokenType()
                + "\",\"expires_in\":\"1\"}", AccessToken.class);
        SharePreferenceUtils.getInstance().saveUserEffectToken(shortLived);
        // Sleeping 1100 ms passes the one-second life, so the token is expired when the app
        // launches.
        Thread.sleep(1100);

        App.launch();
        Activity home = App.next(10000);
        assertTrue(home instanceof WXPayEntryActivity);
        AccessToken refreshed = SharePreferenceUtils.getInstance().getUserEffectToken();
        // A refresh must give a different access token whose end time lies after the current time.
        assertNotEquals(stored.getAccessToken(), refreshed.getAccessToken());
        assertTrue(refreshed.getEffectTimeEnd() > System.currentTimeMillis());
    }

    /**
     * Reaches the login activity from a fresh launch through the guide. It jumps to the guide's
     * last page without animation, then taps every child of the pager that has a click listener.
     */
    private static Activity toLogin() throws Exception {
        Activity start = App.launch();
        App.waitFor(() -> false, 300);
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_guide);
        // A ViewPager keeps only the pages near the current one as children. After this jump, the
        // loop below sees the last page and its neighbour.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        App.waitFor(() -> false, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                App.tap(pager.getChildAt(i));
            }
        }
        // Whatever activity the tap started must appear within 3 s, and it is returned as the
        // login screen.
        Activity login = App.next(3000);
        assertNotNull(login);
        return login;
    }
}
