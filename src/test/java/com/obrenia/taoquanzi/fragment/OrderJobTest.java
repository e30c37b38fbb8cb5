package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: my orders from the Mine tab: pay (stays unpaid), confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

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

    @Test
    public void payingOfflineLeavesTheOrderUnpaid() throws Exception {
        Activity home = Screens.home("13900210001");
        String seller = App.server().account("13900210091", "secret1", "Seller").get("id").getAsString();
        String id = order(Screens.me, seller, "0", "钢管");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unpay, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "付款");
        FragmentPayOrder pay = App.screen(home, FragmentPayOrder.class);
        pay.getView().findViewById(R.id.rl_offline).performClick();
        pay.getView().findViewById(R.id.ll_pay).performClick();
        App.screen(home, FragmentOtherPay.class);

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
        App.tap(orders.getView(), "确认收货");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        App.waitFor(() -> "4".equals(App.server().stored("orders", id).get("state").getAsString()), 5000);
        assertEquals("4", App.server().stored("orders", id).get("state").getAsString());
    }

    @Test
    public void deleteAnUnpaidOrder() throws Exception {
        Activity home = Screens.home("13900210003");
        String seller = App.server().account("13900210093", "secret1", "Seller").get("id").getAsString();
        final String id = order(Screens.me, seller, "0", "砖");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unpay, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "删除订单");
        App.waitFor(() -> App.server().stored("orders", id) == null, 5000);
        assertNull(App.server().stored("orders", id));
    }
}
