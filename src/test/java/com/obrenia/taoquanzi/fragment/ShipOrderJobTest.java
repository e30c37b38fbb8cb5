/*
 * Runs the seller's side of an order: shipping one from the unsent list with a handler name, a
 * handler phone and a logistics company; reading the logistics of an already shipped order from
 * the unreceived list; and refusing a malformed handler phone. Orders start in state 2 for
 * shipping and state 3 for tracking. A successful ship moves the order to 3 and links a stored
 * logistics row through logistics_id. Screens supplies the logged-in account as Screens.me and is
 * left once after the class.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the seller ships an order from the unsent list, then reads its logistics. */
@RunWith(RobolectricTestRunner.class)
public class ShipOrderJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    /**
     * Taps the first 确认发货 text in the unsent order list, so each caller logs in with an account of
     * its own whose only unsent order is the one it just created.
     */
    private static FragmentShipOrder shipScreen(Activity home, String id) throws Exception {
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unsend, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "确认发货");
        return App.screen(home, FragmentShipOrder.class);
    }

    @Test
    public void shipAndTrack() throws Exception {
        Activity home = Screens.home("13900220001");
        String buyer = App.server().account("13900220091", "secret1", "Buyer").get("id").getAsString();
        // The order starts in state 2, the value the successful ship changes to 3 and the refused
        // one leaves alone.
        final String id = OrderJobTest.order(buyer, Screens.me, "2", "钢板");
        FragmentShipOrder ship = shipScreen(home, id);
        App.type(ship, R.id.msg_person, "赵六");
        App.type(ship, R.id.msg_person_phone, "13912345678");
        App.type(ship, R.id.msg_logistics, "顺达物流");
        App.tap(ship, R.id.btn_commit);
        // The wait is not asserted; the assertEquals after it fails with the actual toast text if
        // shipping did not succeed in time.
        App.waitFor(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = App.server().stored("orders", id);
        assertEquals("3", order.get("state").getAsString());
        // The order holds only the logistics id, so the handler and company are read from the
        // logistics row it points to.
        JsonObject logistics = App.server().stored("logistics", order.get("logistics_id").getAsString());
        assertEquals("赵六", logistics.get("consignor").getAsString());
        assertEquals("13912345678", logistics.get("consignor_mobile").getAsString());
        assertEquals("顺达物流", logistics.get("logistic_company").getAsString());
    }

    @Test
    public void trackAShippedOrder() throws Exception {
        Activity home = Screens.home("13900220003");
        String seller = App.server().account("13900220093", "secret1", "Seller").get("id").getAsString();
        JsonObject logistics = new JsonObject();
        logistics.addProperty("consignor", "赵六");
        logistics.addProperty("consignor_mobile", "13912345678");
        logistics.addProperty("logistic_company", "顺达物流");
        // The logistics row is inserted first because the order needs its generated id.
        String logisticsId = App.server().insert("logistics", logistics).get("id").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("user_id", Screens.me);
        order.addProperty("seller_id", seller);
        order.addProperty("state", "3");
        order.addProperty("name", "钢板");
        order.addProperty("logistics_id", logisticsId);
        App.server().insert("orders", order);
        // The order's user_id is Screens.me, so the logged-in account is its buyer and finds it
        // under the unreceived entry, where 查看物流 opens its logistics.
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_unreceive, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "查看物流");
        final FragmentLogisticsInfo info = App.screen(home, FragmentLogisticsInfo.class);
        // The unasserted wait is followed by assertions whose failure message is the full list of
        // screen texts.
        App.waitFor(() -> App.texts(info.getView()).contains("顺达物流"), 5000);
        assertTrue(App.texts(info.getView()).toString(), App.texts(info.getView()).contains("赵六"));
        assertTrue(App.texts(info.getView()).toString(), App.texts(info.getView()).contains("顺达物流"));
    }

    @Test
    public void shippingNeedsAValidHandlerPhone() throws Exception {
        Activity home = Screens.home("13900220002");
        String buyer = App.server().account("13900220092", "secret1", "Buyer").get("id").getAsString();
        String id = OrderJobTest.order(buyer, Screens.me, "2", "钢板");
        FragmentShipOrder ship = shipScreen(home, id);
        App.type(ship, R.id.msg_person, "赵六");
        App.type(ship, R.id.msg_person_phone, "12345");
        App.tap(ship, R.id.btn_commit);
        // The condition is always false, so this just waits 1000 ms for any request before the
        // toast and order state are read.
        App.waitFor(() -> false, 1000);

        assertEquals("经手人电话格式错误", ShadowToast.getTextOfLatestToast());
        // The state is still 2, which shows the bad phone stopped the ship request from changing
        // the order.
        assertEquals("2", App.server().stored("orders", id).get("state").getAsString());
    }
}
