/*
 * Drives the buyer's order flows through the app's screens against the test server, then checks
 * the records the server stored. Each test uses its own phone numbers, so no test sees another
 * test's accounts or orders. For the Mine tab tests, order() puts an order straight into the
 * store, Screens.home logs in, and Screens.me gives the logged-in id. leave() calls Screens.leave
 * once, after the whole class has run.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 21: an order from a quotation; my orders from the Mine tab: pay (stays unpaid), confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    /**
     * Runs once after all tests, because Screens keeps static state (Screens.me) from one test to
     * the next.
     */
    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    /**
     * Inserts the order directly, without the app, with the buyer as user_id and the seller as
     * seller_id. Every order gets amount 200 for quantity 2 in 吨. The tests pass state "0" to see
     * it under unpaid and state "3" to see it under awaiting receipt. Returns the id the store
     * gave the record.
     */
    static String order(String buyer, String seller, String state, String name) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", buyer);
        o.addProperty("seller_id", seller);
        o.addProperty("state", state);
        o.addProperty("name", name);
        o.addProperty("amount", "200");
        o.addProperty("quantity", "2");
        o.addProperty("unit", "吨");
        return App.server().insert("orders", o).get("id").getAsString();
    }

    /**
     * From a seller's quotation on my buy request: confirm it, pick my address, and the order is made,
     * unpaid, for that seller, and goes on to payment.
     */
    @Test
    public void orderFromAQuotation() throws Exception {
        // The tag is stored first because the inquiry points to it by tag_id, and the inquiry's
        // type uses the tag's name, Pipes21.
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Pipes21");
        tag.addProperty("type", "inquiry");
        tag.addProperty("recommend_order", "1");
        tag.addProperty("is_subscibed", true);
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        // Buyer and seller are separate accounts. The quotation is posted with the seller's login,
        // and the order made from it is later expected to name that seller.
        App.server().account("13900210004", "secret1", "Buyer");
        String seller = App.server().account("13900210094", "secret1", "Seller").get("id").getAsString();
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("title", "Steel pipe 21");
        inquiry.addProperty("name", "Steel pipe 21");
        inquiry.addProperty("type", "Pipes21");
        inquiry.addProperty("quantity", "5");
        inquiry.addProperty("unit", "吨");
        inquiry.addProperty("tag_id", tagId);
        // The inquiry and the address are posted as the buyer, so both belong to the buyer's
        // account.
        String inquiryId = App.call("13900210004", "secret1", "POST", "/inquiries", inquiry).getAsJsonObject("data").get("id").getAsString();
        JsonObject quote = new JsonObject();
        quote.addProperty("inquiry_id", inquiryId);
        quote.addProperty("type", "inquiry");
        quote.addProperty("price", "800");
        // The price is 800 per 吨 and the amount is 4000 for the inquiry's quantity of 5. The pay
        // page and the order are checked for 5 and 4000, never for 800.
        quote.addProperty("amount", "4000");
        quote.addProperty("unit", "吨");
        String quoteId = App.call("13900210094", "secret1", "POST", "/quotations", quote).getAsJsonObject("data").get("id").getAsString();
        JsonObject address = new JsonObject();
        address.addProperty("name", "Mr Buyer");
        address.addProperty("mobile", "13900210004");
        address.addProperty("address", "1 Pipe Road");
        address.addProperty("is_default", true);
        address.addProperty("region_code", "330106");
        String addressId = App.call("13900210004", "secret1", "POST", "/addresses", address).getAsJsonObject("data").get("id").getAsString();

        final Activity home = App.loginToHome("13900210004", "secret1");
        final RecyclerView[] list = new RecyclerView[1];
        // The list goes into a one-element array because a lambda cannot assign a local variable.
        // The check polls for up to 15 s until the buy fragment has a view and its list shows the
        // inquiry's title.
        App.waitFor(() -> {
            FragmentBuy buy = App.fragment(home, FragmentBuy.class);
            list[0] = buy == null || buy.getView() == null ? null : App.view(buy.getView(), RecyclerView.class);
            return list[0] != null && App.texts(list[0]).toString().contains("Steel pipe 21");
        }, 15000);
        // The first row is tapped on the basis that the newly posted inquiry is at position 0.
        App.tap(list[0].getChildAt(0));
        FragmentInquiryDetailNews detail = App.screen(home, FragmentInquiryDetailNews.class);
        // my inquiry lists its quotations on its second row; a quotation's button opens it
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        final ListView[] quotes = new ListView[1];
        App.waitFor(() -> {
            // Position 1 is scrolled into view on every poll because a RecyclerView only builds a
            // row near the screen, and the quotations ListView is inside that row.
            rows.scrollToPosition(1);
            quotes[0] = App.view(rows, ListView.class);
            return quotes[0] != null && App.withText(quotes[0], "查看") != null;
        }, 10000);
        App.tap(quotes[0], "查看");
        // From here the taps must go in screen order: quotation detail, order detail, address
        // picker, back to order detail to confirm, then the pay page.
        App.tap(App.screen(home, FragmentQuotationDetail.class).getView(), R.id.btn_quotation);
        FragmentOrderDetail order = App.screen(home, FragmentOrderDetail.class);
        App.tap(order.getView(), R.id.btn_add_address);
        final ListView addresses = (ListView) App.screen(home, FragmentSelectReceiveAddress.class).getView().findViewById(R.id.listview);
        App.waitFor(() -> App.withText(addresses, "Mr Buyer") != null, 5000);
        App.tapRow(addresses, "Mr Buyer");
        // Picking the address returns to the order detail, so the fragment is looked up again
        // before its confirm button is tapped.
        App.tap(App.screen(home, FragmentOrderDetail.class).getView(), R.id.btn_confirm);
        FragmentPayOrder pay = App.screen(home, FragmentPayOrder.class);
        // the pay page shows the order's quantity in the quotation's unit and its amount
        assertTrue(App.waitFor(() -> App.texts(pay.getView()).containsAll(Arrays.asList("5", "吨", "￥4000")), 5000));
        // Confirming the order also marks the quotation as adopted on the server.
        assertTrue(App.server().stored("quotations", quoteId).get("adopt").getAsBoolean());

        // The order is found by quotation_id. State "0" is unpaid, as in the other tests, and its
        // amount 4000 comes from the quotation, not from the order() defaults.
        JsonObject made = App.list("13900210004", "secret1", "/orders?quotation_id=" + quoteId).get(0).getAsJsonObject();
        assertEquals("0", made.get("state").getAsString());
        assertEquals(seller, made.get("seller_id").getAsString());
        assertEquals(seller, made.getAsJsonObject("seller").get("id").getAsString());
        assertEquals(addressId, made.getAsJsonObject("address").get("id").getAsString());
        assertEquals("4000", made.get("amount").getAsString());
    }

    @Test
    public void payingOfflineLeavesTheOrderUnpaid() throws Exception {
        Activity home = Screens.home("13900210001");
        String seller = App.server().account("13900210091", "secret1", "Seller").get("id").getAsString();
        String id = order(Screens.me, seller, "0", "钢管");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unpay, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "付款");
        FragmentPayOrder pay = App.screen(home, FragmentPayOrder.class);
        App.tap(pay.getView(), R.id.rl_offline);
        App.tap(pay.getView(), R.id.ll_pay);
        App.screen(home, FragmentOtherPay.class);
        // as the offline page says, the order's row now offers 我已付款, which takes the payment details
        home.onBackPressed();
        App.tap(orders.getView(), "我已付款");
        App.screen(home, FragmentAddPaymentInfo.class);

        assertEquals("0", App.server().stored("orders", id).get("state").getAsString());
        assertEquals("0", App.server().stored("orders", id).getAsJsonObject("payment").get("state").getAsString());
        assertEquals("1", App.server().stored("orders", id).getAsJsonObject("payment").get("channel").getAsString());
    }

    @Test
    public void confirmReceipt() throws Exception {
        Activity home = Screens.home("13900210002");
        String seller = App.server().account("13900210092", "secret1", "Seller").get("id").getAsString();
        final String id = order(Screens.me, seller, "3", "水泥");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unreceive, FragmentIndicatorOrder.class);
        // State "3" puts the order in the awaiting-receipt list. Confirming it should move the
        // order to state "4".
        App.tap(orders.getView(), "确认收货");
        // Confirming receipt asks for confirmation first: the latest dialog's btn_sure has to be
        // tapped before anything is sent.
        App.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // The server update arrives after the tap, so the test waits up to 5 s. The assertion
        // below then fails with a readable message if the state never changed.
        App.waitFor(() -> "4".equals(App.server().stored("orders", id).get("state").getAsString()), 5000);
        assertEquals("4", App.server().stored("orders", id).get("state").getAsString());
    }

    @Test
    public void deleteAnUnpaidOrder() throws Exception {
        Activity home = Screens.home("13900210003");
        String seller = App.server().account("13900210093", "secret1", "Seller").get("id").getAsString();
        final String id = order(Screens.me, seller, "0", "砖");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unpay, FragmentIndicatorOrder.class);
        // Deleting needs no dialog. Once the request completes, stored returns null for the id.
        App.tap(orders.getView(), "删除订单");
        App.waitFor(() -> App.server().stored("orders", id) == null, 5000);
        assertNull(App.server().stored("orders", id));
    }
}
