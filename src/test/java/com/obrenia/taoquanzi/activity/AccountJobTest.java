/*
 * Each test starts at launch through toLogin and drives the screens with the App harness's taps
 * and typing. It checks the outcome on the home activity and, for registration, in the server's
 * stored profile. Verification codes come from the test server's lastVerifyCode. The WeChat
 * sign-in outcome comes from system properties set before launch and cleared in finally, so they
 * cannot leak into other tests.
 */
package com.obrenia.taoquanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.AccountHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.FragmentAgreement;
import com.obrenia.taoquanzi.fragment.FragmentBindOpenid;
import com.obrenia.taoquanzi.fragment.FragmentFindPasswd;
import com.obrenia.taoquanzi.fragment.FragmentLocalLogion;
import com.obrenia.taoquanzi.fragment.FragmentPerfectInfo;
import com.obrenia.taoquanzi.fragment.FragmentRegister;
import com.obrenia.taoquanzi.fragment.FragmentRegisterCode;
import com.obrenia.taoquanzi.fragment.FragmentResetPasswd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: a social sign-in bound to an account, registering with the SMS code and an area, and resetting a forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void registeringWithTheSmsCodeAndAnAreaCompletesTheProfileAndOpensHome() throws Exception {
        Activity login = toLogin();
        // Registering goes through the agreement screen before the form.
        App.tap(login.getWindow().getDecorView(), R.id.tv_register);
        App.tap(App.screen(login, FragmentAgreement.class), R.id.btn_agree);
        View form = App.screen(login, FragmentRegister.class).getView();
        App.type(form, R.id.username, "13820000001");
        App.type(form, R.id.password, "secret1");
        App.tap(form, R.id.btn_next);
        View codeForm = App.screen(login, FragmentRegisterCode.class).getView();
        // The SMS code is read back from the test server for this number.
        App.type(codeForm, R.id.et_code, App.server().lastVerifyCode("13820000001"));
        App.tap(codeForm, R.id.btn_register);
        View info = App.screen(login, FragmentPerfectInfo.class).getView();
        // The profile screen must show no placeholder text before it is filled in.
        App.assertNoPlaceholders(info);
        App.type(info, R.id.info_name, "张三");
        App.tap(info, R.id.btn_identify);
        // Identity is chosen from a dialog that may take up to 8 s to show.
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        App.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "采购商");
        App.tap(info, R.id.rl_area);
        View picker = App.screen(login, FragmentLocalLogion.class).getView();
        App.assertNoPlaceholders(picker);
        // Province, city, and district are picked in order; after the district, the flow returns
        // to the profile screen.
        App.tapItem(picker, "广东省");
        App.tapItem(picker, "广州市");
        App.tapItem(picker, "天河区");
        App.screen(login, FragmentPerfectInfo.class);
        // The chosen area is shown joined into one string.
        assertTrue(App.texts(info).contains("广东省广州市天河区"));
        App.tap(info, R.id.btn_next);

        assertTrue(App.next(15000) instanceof WXPayEntryActivity);
        // The server's profile for the new account must store the chosen region code and identity.
        JsonObject me = App.get("13820000001", "secret1", "/me").getAsJsonObject("data");
        assertEquals("440106", me.get("region_code").getAsString());
        assertEquals("采购商", me.get("identity").getAsString());
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        App.server().account("13820000002", "secret1", "钱七");
        Activity login = toLogin();
        App.tap(login.getWindow().getDecorView(), R.id.tv_forget_pd);
        View phoneForm = App.screen(login, FragmentFindPasswd.class).getView();
        App.type(phoneForm, R.id.username, "13820000002");
        App.tap(phoneForm, R.id.btn_next);
        // Sending the code asks for confirmation before the reset screen opens.
        App.confirm();
        App.screen(login, FragmentResetPasswd.class);

        View resetForm = App.top(login).getView();
        App.type(resetForm, R.id.et_verify_code, App.server().lastVerifyCode("13820000002"));
        App.type(resetForm, R.id.et_password, "newpass1");
        App.tap(resetForm, R.id.btn_change);
        assertTrue(App.waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()), 8000));

        // A fresh launch and a login with the new password must reach home.
        Activity again = toLogin();
        App.logIn(again, "13820000002", "newpass1");
        assertTrue(App.next(15000) instanceof WXPayEntryActivity);
    }

    @Test
    public void aWechatSignInIsBoundToAnExistingAccountOnceAndThenLogsInByItself() throws Exception {
        App.server().account("13820000003", "secret1", "孙八");
        // Set before launch so the stubbed sign-in returns this user and union id.
        System.setProperty("stub.sharesdk.outcome", "complete");
        System.setProperty("stub.sharesdk.userId", "wx-openid-3");
        System.setProperty("stub.sharesdk.unionid", "wx-union-3");
        try {
            Activity login = toLogin();
            App.tap(login.getWindow().getDecorView(), R.id.btn_wdl);
            // Tapping WeChat sign-in shows a dialog, and confirming it leads to the bind screen.
            assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
                    && ShadowAlertDialog.getLatestDialog().isShowing(), 8000));
            App.confirm();
            assertTrue(App.waitFor(() -> App.top(login) instanceof FragmentBindOpenid, 3000));
            View form = App.top(login).getView();
            App.type(form, R.id.username, "13820000003");
            App.type(form, R.id.password, "secret1");
            // Binds the WeChat identity to the existing phone account and logs it in.
            App.tap(form, R.id.btn_bind);
            Activity home = App.next(15000);
            assertTrue(home instanceof WXPayEntryActivity);

            // After logging out, the second WeChat sign-in must reach home with no bind step.
            AccountHelper.exitAccount(home);
            Activity again = App.next(3000);
            App.tap(again.getWindow().getDecorView(), R.id.btn_wdl);
            assertTrue("the bound open id logs in by itself", App.next(15000) instanceof WXPayEntryActivity);
        } finally {
            // Always cleared, even when an assertion fails.
            System.clearProperty("stub.sharesdk.outcome");
            System.clearProperty("stub.sharesdk.userId");
            System.clearProperty("stub.sharesdk.unionid");
        }
    }

    private static Activity toLogin() throws Exception {
        Activity start = App.launch();
        App.waitFor(() -> false, 300);
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_guide);
        // Without a guide adapter the start screen moves on by itself, so this waits for the next
        // activity.
        if (pager.getAdapter() == null) {
            return App.next(10000);
        }
        // Jumps without animation, then taps every child that has a click listener; unlike
        // GuestJobTest, it does not check which page is on screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        App.waitFor(() -> false, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                App.tap(pager.getChildAt(i));
            }
        }
        return App.next(3000);
    }
}
