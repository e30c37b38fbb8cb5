/*
 * Takes a user from the account page through the grade list to the VIP payment page, and checks
 * that the grade changes only when the server marks the order paid, for an offline payment and for
 * an Alipay one. seedGrades fills the grades and vipinfo tables. payForVip taps the VIP row's
 * apply button and then the ￥300 pay button, whose amount matches the seeded price of 300. Both
 * tests log in through Screens, whose account id is Screens.me, and the Mine tab badge is read
 * straight from its background resource.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.manager.UserInfoHelper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: become a VIP: the grade changes only once the payment is marked paid. */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    /**
     * The VIP grade is inserted only when the certified grade gets id 1, that is, into an empty
     * table. For example, a first call stores certified as 1 and VIP as 2; a second call on the
     * same table stores certified as 3 and skips VIP, so only one VIP row ever exists.
     */
    private static void seedGrades() throws Exception {
        JsonObject certified = new JsonObject();
        certified.addProperty("grade", 1);
        certified.addProperty("gradeName", "认证会员");
        if ("1".equals(App.server().insert("grades", certified).get("id").getAsString())) {
            JsonObject vip = new JsonObject();
            vip.addProperty("grade", 2);
            vip.addProperty("gradeName", "VIP会员");
            vip.addProperty("price", "300");
            App.server().insert("grades", vip);
        }
        JsonObject price = new JsonObject();
        price.addProperty("date", "12");
        price.addProperty("time", "12");
        price.addProperty("amount", "300");
        JsonArray prices = new JsonArray();
        prices.add(price);
        JsonObject info = new JsonObject();
        info.add("price", prices);
        info.add("privilege", new JsonArray());
        App.server().insert("vipinfo", info);
    }

    @Test
    public void vipGradeOnlyAfterThePaymentIsPaid() throws Exception {
        seedGrades();
        Activity home = Screens.home("13900250001");
        FragmentPersonalInfo info = Screens.fromMine(home, R.id.btn_account_manager, FragmentPersonalInfo.class);
        FragmentPayOrder pay = payForVip(home, info);
        App.tap(pay.getView(), R.id.rl_offline);
        App.tap(pay.getView(), R.id.ll_pay);
        App.screen(home, FragmentOtherPay.class);

        String me = Screens.me;
        // Before markPaid the user's grade is still 0 and the new order is in state 0, even though
        // the offline payment screen was reached.
        assertEquals("0", App.server().user(me).getAsJsonObject("grade").get("grade").getAsString());
        JsonObject order = App.server().owned("orders", me).get(0);
        assertEquals("0", order.get("state").getAsString());
        // markPaid alone moves the grade to 2, the value seeded for VIP会员.
        App.server().markPaid(order.get("id").getAsString());
        assertEquals("2", App.server().user(me).getAsJsonObject("grade").get("grade").getAsString());
    }

    /** Jobs 25 and 43: a grade paid by Alipay shows on the Mine tab at once, the user reloaded. */
    @Test
    public void aPaidGradeShowsOnTheMineTabAtOnce() throws Exception {
        seedGrades();
        Activity home = Screens.home("13900250002");
        FragmentPersonalInfo info = Screens.fromMine(home, R.id.btn_account_manager, FragmentPersonalInfo.class);
        View badge = App.fragment(home, FragmentMine.class).getView().findViewById(R.id.iv_grade);
        // The badge view is captured once, so comparing its background resource before and after
        // payment shows that the Mine tab redrew it without being reopened.
        assertEquals(R.mipmap.vip_1080_n, shadowOf(badge.getBackground()).getCreatedFromResId());
        FragmentPayOrder pay = payForVip(home, info);
        // the test's own calls pay it: the payment service and Alipay's answer
        App.server().markPaid(App.server().owned("orders", Screens.me).get(0).get("id").getAsString());
        PayTask.setPaidForTest(true);
        App.tap(pay.getView(), R.id.rl_zfb);
        App.tap(pay.getView(), R.id.ll_pay);

        App.screen(home, FragmentMumberComplete.class);
        // The grade is read from UserInfoHelper's user, which must show grade 2 within 5 s.
        assertTrue(App.waitFor(() -> "2".equals(UserInfoHelper.getInstance().getUser().getGrade().getGrade()), 5000));
        assertEquals(R.mipmap.vip_1080, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    /** From the account page: the grades, the VIP row's apply button, its price: the payment page. */
    private static FragmentPayOrder payForVip(Activity home, FragmentPersonalInfo info) throws Exception {
        App.tap(info.getView(), R.id.btn_munber_grade);
        FragmentNumberGrade grades = App.screen(home, FragmentNumberGrade.class);
        final ListView rows = App.view(grades.getView(), ListView.class);
        assertTrue(App.waitFor(() -> App.withText(rows, "VIP会员") != null, 5000));
        // Every visible row is checked and the apply button is tapped only in the row that
        // contains VIP会员, so the VIP row is found wherever it sits in the list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (App.withText(rows.getChildAt(i), "VIP会员") != null) {
                App.tap(rows.getChildAt(i), R.id.btn_apply);
            }
        }
        FragmentUpdateNumber update = App.screen(home, FragmentUpdateNumber.class);
        App.tap(update.getView(), "￥300 去支付");
        return App.screen(home, FragmentPayOrder.class);
    }
}
