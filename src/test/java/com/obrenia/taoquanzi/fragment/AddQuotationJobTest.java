/*
 * Drives the quotation form on an inquiry's detail screen. openForm makes the account VIP and
 * opens the inquiry through InquiryDetailJobTest. It then stores the inquiry's id in inquiryId and
 * taps 我要报价 to reach the form. The tests fill in the price and total, send the form, and check the
 * result in the server's quotation list or in the guest endpoint. The third test also restarts the
 * app and delays the inquiry's own reply, then edits the quote and logs in as the inquiry's owner
 * to read the new price.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taopengyou.httpclient.service.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.locks.LockSupport;

/** Job 12: a VIP member sends a quotation on another's inquiry. */
@RunWith(RobolectricTestRunner.class)
public class AddQuotationJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        ChannelManage.map.clear();
    }

    @Test
    public void aVipMemberSendsAQuotation() throws Exception {
        FragmentAddQuotation add = openForm("13900011201", "Steel12", "Rebar 12", "902", true);
        App.type(add, R.id.et_price, "3650");
        App.type(add, R.id.et_total, "10950");
        // Choosing no here is what makes bargainable false below.
        App.tap(add, R.id.rb_bargain_no);
        App.tap(add, R.id.btn_right_image);
        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("报价成功！提交名片进行认证，可以增加成交率！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the inquiry's quotes, newest first: the one sent and the one it had
        JsonArray quotes = App.list("13900011201", "secret11", "/inquiries/" + inquiryId + "/quotations");
        assertEquals(2, quotes.size());
        JsonObject quote = quotes.get(0).getAsJsonObject();
        assertEquals("3650", quote.get("price").getAsString());
        // The total typed in et_total is stored as amount.
        assertEquals("10950", quote.get("amount").getAsString());
        assertTrue(quote.get("images").isJsonArray());
        // A new quote is not adopted.
        assertFalse(quote.get("adopt").getAsBoolean());
        assertFalse(quote.get("bargainable").getAsBoolean());
    }

    @Test
    public void aQuotationWithoutAPriceIsNotSent() throws Exception {
        FragmentAddQuotation add = openForm("13900011202", "Copper12", "Copper wire 12", "902", true);
        App.type(add, R.id.et_total, "500");
        App.tap(add, R.id.btn_right_image);
        // The condition never holds, so this always waits the full 1 s for a toast or a request.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1000);
        assertEquals("单价不能为空", ShadowToast.getTextOfLatestToast());
        // Read without a token; no quote with amount 500 means the form sent nothing.
        assertFalse(get("/guest/quotation/" + inquiryId, null).contains("\"amount\":\"500\""));
    }

    /**
     * The first quote on an inquiry shows under it as one's own, with no count of others' quotes; 查看 → 修改报价
     * changes its price, which is stored and which the inquiry's owner reads under the inquiry.
     */
    @Test
    public void theFirstQuoteShowsAsOnesOwnAndIsChanged() throws Exception {
        // The owner is a real account so it can log in at the end; its id is passed as the
        // inquiry's owner.
        String owner = App.server().account("13900011205", "secret11", "Ms Buyer").get("id").getAsString();
        // Passing false leaves the inquiry without earlier quotes, so this quote is its first.
        FragmentAddQuotation add = openForm("13900011203", "Zinc12", "Zinc 12", owner, false);
        Activity home = add.getActivity();
        App.type(add, R.id.et_price, "3650");
        App.type(add, R.id.et_total, "10950");
        App.tap(add, R.id.btn_right_image);
        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // The negative button closes the dialog and leaves the inquiry's detail on top.
        App.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        RecyclerView rows = App.view(App.top(home).getView(), RecyclerView.class);
        assertTrue(App.waitFor(() -> {
            // The list is scrolled to row 1 on every poll so that row is bound before its text is
            // read.
            rows.scrollToPosition(1);
            return App.texts(rows).contains("我的报价 : ￥3650/t  查看");
        }, 10000));
        // The list's texts are given as the failure message.
        assertFalse(App.texts(rows).toString(), App.texts(rows).contains("已有0人报价"));
        assertEquals(1, App.list("13900011203", "secret11", "/inquiries/" + inquiryId + "/quotations").size());

        // at a new start the buy list, loaded afresh, opens it again; the inquiry's own reply reaches the screen after its quotes'
        App.restart();
        // App.next takes the activity started by the restart, waiting up to 10 s.
        home = App.next(10000);
        // The pattern needs a space right after the id, so only the inquiry's own reply matches,
        // not its /quotations one. Parking 2000000000 ns, that is 2 s, makes the inquiry's reply
        // reach the screen after its quotes'.
        HttpClient.getInstance().setLogger(msg -> {
            if (msg.matches("<--- HTTP 200 .*/inquiries/" + inquiryId + " .*")) {
                LockSupport.parkNanos(2000000000L);
            }
        });
        InquiryDetailJobTest.open(home, "Zinc 12");
        RecyclerView reopened = App.view(App.top(home).getView(), RecyclerView.class);
        assertTrue(App.waitFor(() -> {
            reopened.scrollToPosition(1);
            return App.texts(reopened).contains("我的报价 : ￥3650/t  查看");
        }, 10000));
        App.tapRow(reopened, "我的报价 : ￥3650/t  查看");
        App.tap(App.screen(home, FragmentQuotationDetail.class).getView(), R.id.btn_quotation);
        FragmentAddQuotation edit = App.screen(home, FragmentAddQuotation.class);
        // The edit form fetches the stored quote, so it is ready once et_price shows 3650.
        assertTrue(App.waitFor(() -> "3650".equals(((TextView) edit.getView().findViewById(R.id.et_price)).getText().toString()), 10000));
        App.type(edit, R.id.et_price, "3800");
        App.type(edit, R.id.et_total, "11400");
        App.tap(edit, R.id.btn_right_image);
        // The earlier dialog was closed, so a showing dialog means the edit was answered; if none
        // appears, the latest toast is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        // Only one quote exists, so the first entry is the edited one.
        JsonObject stored = App.list("13900011203", "secret11", "/inquiries/" + inquiryId + "/quotations").get(0).getAsJsonObject();
        assertEquals("3800", stored.get("price").getAsString());
        assertTrue(stored.get("images").isJsonArray());
        // the owner logs in and finds the new price under the inquiry
        App.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        home.onBackPressed();
        home.onBackPressed();
        // Mine's btn_right_image opens the settings, where logout is tapped and then confirmed.
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_right_image);
        App.tap(App.added(home, FragmentSettings.class, 3000), R.id.btn_logout);
        App.confirm();
        // App.next takes the activity shown after logout; the owner logs in there and opens the
        // same inquiry.
        Activity ownerHome = InquiryDetailJobTest.open(App.loginToHome(App.next(3000), "13900011205", "secret11"), "Zinc 12");
        RecyclerView quotes = App.view(App.top(ownerHome).getView(), RecyclerView.class);
        assertTrue(App.waitFor(() -> {
            quotes.scrollToPosition(1);
            return App.texts(quotes).toString().contains("3800");
        }, 10000));
    }

    /**
     * Set by openForm in each test and used to address the inquiry's quotations.
     */
    private String inquiryId;

    private FragmentAddQuotation openForm(String phone, String channel, String name, String owner, boolean quoted) throws Exception {
        makeVip(phone);
        final Activity home = InquiryDetailJobTest.openDetail(phone, channel, name, owner, "Ms Buyer", quoted);
        // The detail fragment carries the inquiry id in its detail_id argument.
        inquiryId = ((FragmentInquiryDetailNews) App.top(home)).getArguments().getString("detail_id");
        final RecyclerView rows = App.view(App.top(home).getView(), RecyclerView.class);
        // A one-element array lets the anonymous condition hand the found button back.
        final TextView[] quote = new TextView[1];
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                rows.scrollToPosition(1);
                quote[0] = (TextView) rows.findViewById(R.id.btn_quotate);
                // The button counts only once it is shown and reads 我要报价.
                return quote[0] != null && quote[0].isShown() && "我要报价".equals(quote[0].getText().toString());
            }
        }, 10000));
        App.tap(quote[0]);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.top(home) instanceof FragmentAddQuotation && App.top(home).getView() != null;
            }
        }, 10000));
        return (FragmentAddQuotation) App.top(home);
    }

    /** The account bought the VIP grade, and the test (not the billing stand-in) marks that order paid. */
    private static void makeVip(String phone) throws Exception {
        // Each call inserts a new grade 2 priced 1000.
        JsonObject grade = App.server().insert("grades", JsonParser.parseString("{\"grade\":\"2\",\"price\":\"1000\"}").getAsJsonObject());
        App.server().account(phone, "secret11", "Quoter");
        // A password grant against the server; the token sits under data.access_token.
        JsonObject token = JsonParser.parseString(get("/oauth/access_token?grant_type=password&username=" + phone
                + "&password=secret11", null)).getAsJsonObject().getAsJsonObject("data");
        // Requesting the grade with the bearer token returns an order under data.order_id, which
        // markPaid then settles.
        JsonObject order = JsonParser.parseString(get("/users/grades/" + grade.get("id").getAsString(),
                "Bearer " + token.get("access_token").getAsString())).getAsJsonObject().getAsJsonObject("data");
        App.server().markPaid(order.get("order_id").getAsString());
    }

    /**
     * Returns the whole response body. A null authorization sends no header, and an error status
     * makes getInputStream throw.
     */
    private static String get(String path, String authorization) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(App.server().getBaseUrl() + path).openConnection();
        if (authorization != null) {
            http.setRequestProperty("Authorization", authorization);
        }
        InputStream in = http.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String out = s.hasNext() ? s.next() : "";
        in.close();
        return out;
    }
}
