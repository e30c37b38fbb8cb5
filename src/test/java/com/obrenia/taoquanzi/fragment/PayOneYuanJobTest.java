/*
 * Tests the one-yuan quote for a member who is not VIP. The quote button reads 一元报价 and leads to a
 * notice dialog, then to FragmentPayOneYuan, where a channel is chosen. Each test checks the
 * payment the server stored: channel "1" for offline transfer, "2" for Alipay and "3" for WeChat.
 * The order counts as paid only when the server marks it paid or WeChat's answer returns to the
 * app. oneTimeOrder logs in with secret11, so the accounts these tests use must have that
 * password.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: a member who is not VIP pays ¥1 to quote. The billing stand-in leaves the payment unpaid, which
 * completes nothing; once the payment is marked paid, the member quotes once.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOneYuanJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        // Without clearing, a manager left from an earlier test would still be in the map when the
        // next test pays.
        ChannelManage.map.clear();
    }

    @Test
    public void anUnpaidOneYuanQuoteCompletesNothing() throws Exception {
        final Activity home = InquiryDetailJobTest.openDetail("13900011301", "Lime13", "Quick lime 13");
        payByAlipay(home);
        // An unpaid ¥1 order must not reach the completion page.
        assertFalse(App.top(home) instanceof FragmentPayComplete);
        JsonObject order = oneTimeOrder("13900011301");
        assertEquals("0", order.get("state").getAsString());
        assertEquals("1", order.get("amount").getAsString());
        // Amount "1" is the ¥1 price. Channel "2" is the Alipay row (rl_zfb) that payByAlipay
        // taps.
        assertEquals("2", order.getAsJsonObject("payment").get("channel").getAsString());
    }

    @Test
    public void aPaidOneYuanOrderLetsTheMemberQuoteOnce() throws Exception {
        final Activity home = InquiryDetailJobTest.openDetail("13900011303", "Gypsum13", "Gypsum 13");
        payByAlipay(home);
        // the payment provider's notice, which the billing stand-in never sends by itself
        App.server().markPaid(oneTimeOrder("13900011303").get("id").getAsString());
        // Two back presses, each followed by a 600 ms settle, leave the pay page and then the
        // inquiry detail and land on the buy list. The detail is opened again from there so it
        // reloads, and the button then reads 我要报价 because a paid order exists.
        home.onBackPressed();
        App.settle(600);
        home.onBackPressed();
        App.settle(600);
        App.tap(App.view(App.fragment(home, FragmentBuy.class).getView(), RecyclerView.class).getChildAt(0));
        App.screen(home, FragmentInquiryDetailNews.class);
        TextView quote = quoteButton(home);
        assertEquals("我要报价", quote.getText().toString());
        App.tap(quote);
        FragmentAddQuotation add = App.screen(home, FragmentAddQuotation.class);
        App.type(add, R.id.et_price, "410");
        App.type(add, R.id.et_total, "1230");
        App.tap(add, R.id.btn_right_image);
        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("报价成功"), 10000));
        JsonObject order = oneTimeOrder("13900011303");
        // The paid one-time order now holds quotation_id, which links it to the quotation just
        // made. The price 410 and amount 1230 typed in show the quote was made with this order.
        JsonObject quotation = App.server().stored("quotations", order.get("quotation_id").getAsString());
        assertEquals("410", quotation.get("price").getAsString());
        assertEquals("1230", quotation.get("amount").getAsString());
    }

    /** Quotes from the open inquiry: the ¥1 notice, then Alipay, which the billing stand-in answers cancelled. */
    private static void payByAlipay(final Activity home) throws Exception {
        TextView quote = quoteButton(home);
        assertEquals("一元报价", quote.getText().toString());
        App.tap(quote);
        // App.confirm below accepts this notice. The message is checked first so a different
        // dialog would fail the test.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("非会员报价1元一次，VIP会员免费", shadowOf(dialog).getMessage().toString());
        App.confirm();
        FragmentPayOneYuan pay = App.screen(home, FragmentPayOneYuan.class);
        App.tap(pay, R.id.rl_zfb);
        App.tap(pay, R.id.ll_pay);
        // The 支付失败 toast shows the cancelled answer reached the app. The order stays in state "0".
        assertTrue(App.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static TextView quoteButton(Activity home) throws Exception {
        // The button sits in the detail list's second row. Position 1 is scrolled to on every poll
        // so the row is built, and isShown requires the button to be visible, not just inflated.
        // The assertion means quote[0] is never returned as null.
        final RecyclerView rows = App.view(App.top(home).getView(), RecyclerView.class);
        final TextView[] quote = new TextView[1];
        assertTrue(App.waitFor(() -> {
            rows.scrollToPosition(1);
            quote[0] = (TextView) rows.findViewById(R.id.btn_quotate);
            return quote[0] != null && quote[0].isShown();
        }, 10000));
        return quote[0];
    }

    /** The member's ¥1 quotation order as the backend holds it. */
    private static JsonObject oneTimeOrder(String phone) throws Exception {
        // Takes the first order of type onetimes_quotation. Each member in these tests makes at
        // most one.
        return App.list(phone, "secret11", "/orders?type=onetimes_quotation").get(0).getAsJsonObject();
    }

    /** Offline transfer: the one-yuan order the server makes for this member carries the offline payment; the transfer details show. */
    @Test
    public void theOfflineChannelMakesTheOneYuanOrder() throws Exception {
        // The account is made here, before openDetail, so its id is available for the owned()
        // lookup at the end.
        String me = App.server().account("13900011302", "secret11", "Viewer").get("id").getAsString();
        Activity home = InquiryDetailJobTest.openDetail("13900011302", "Lime13b", "Quick lime 13b", true);
        FragmentInquiryDetailNews detail = (FragmentInquiryDetailNews) App.top(home);
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        // Works the same way as quoteButton, but the wait is not asserted; a missing button shows
        // up as a failed tap instead.
        App.waitFor(() -> {
            rows.scrollToPosition(1);
            return rows.findViewById(R.id.btn_quotate) != null && rows.findViewById(R.id.btn_quotate).isShown();
        }, 10000);
        App.tap(rows.findViewById(R.id.btn_quotate));
        App.confirm();
        FragmentPayOneYuan pay = App.screen(home, FragmentPayOneYuan.class);
        App.tap(pay, R.id.rl_offline);
        App.tap(pay, R.id.ll_pay);
        FragmentOtherPay other = App.screen(home, FragmentOtherPay.class);

        assertTrue(App.texts(other.getView()).toString().contains("提交付款信息"));
        // Exactly one order owned by the member shows the offline choice made the order once. Its
        // payment points back to that order through order_id.
        List<JsonObject> orders = App.server().owned("orders", me);
        assertEquals(1, orders.size());
        assertEquals("onetimes_quotation", orders.get(0).get("type").getAsString());
        JsonObject payment = orders.get(0).getAsJsonObject("payment");
        assertEquals(orders.get(0).get("id").getAsString(), payment.get("order_id").getAsString());
        assertEquals("1", payment.get("channel").getAsString());
        assertEquals("0", payment.get("state").getAsString());
    }

    /**
     * WeChat answers paid (the test makes it) by starting the home again with its answer, as the WeChat app does; the
     * system hands it to the home on top when the manifest makes that singleTop: the pay page goes on to 支付成功.
     */
    @Test
    public void aWeChatPaymentShowsItsSuccess() throws Exception {
        String me = App.server().account("13900011304", "secret11", "Viewer").get("id").getAsString();
        Activity home = InquiryDetailJobTest.openDetail("13900011304", "Lime13c", "Quick lime 13c", true);
        App.tap(quoteButton(home));
        App.confirm();
        FragmentPayOneYuan pay = App.screen(home, FragmentPayOneYuan.class);
        // WeChat is the page's own choice
        WXAPIFactory.setPaidForTest(true);
        try {
            App.tap(pay, R.id.ll_pay);
            // The paid answer arrives as a started activity, so the test waits until one is
            // queued.
            App.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        } finally {
            WXAPIFactory.setPaidForTest(false);
        }
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reads the manifest entry for the component WeChat's answer starts. If it is singleTop
        // and is the home's own class, the intent is handed to the existing home through
        // onNewIntent, as the system would do. Otherwise a separate WXPayEntryActivity is built
        // with the intent, and the success page is looked for in that activity.
        ActivityInfo entry = home.getPackageManager().getActivityInfo(answer.getComponent(), 0);
        Activity seen = home;
        if (entry.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && entry.name.equals(home.getClass().getName())) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, answer);
        } else {
            seen = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        }

        FragmentPayComplete done = App.screen(seen, FragmentPayComplete.class);
        assertTrue(App.texts(done.getView()).contains("支付成功"));
        List<JsonObject> orders = App.server().owned("orders", me);
        // Channel "3" records that the order was paid through WeChat.
        assertEquals("3", orders.get(0).getAsJsonObject("payment").get("channel").getAsString());
    }
}
