package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the buyer rates a received order from the finished list. */
@RunWith(RobolectricTestRunner.class)
public class EstimateJobTest {

    @AfterClass
    public static void leave() throws Exception {
        Screens.leave();
    }

    private static String seller;

    private static FragmentAddEstimate rateScreen(String phone) throws Exception {
        Activity home = Screens.home(phone);
        seller = App.server().account(phone.substring(0, 9) + "9" + phone.substring(10), "secret1", "Seller")
                .get("id").getAsString();
        OrderJobTest.order(Screens.me, seller, "4", "钢筋");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_order, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "去评价");
        return App.screen(home, FragmentAddEstimate.class);
    }

    @Test
    public void rateAnOrder() throws Exception {
        FragmentAddEstimate rate = rateScreen("13900230001");
        final String me = Screens.me;
        rate.getView().findViewById(R.id.good_estimate_layout).performClick();
        // ButterKnife takes the next click only once its re-enable post has run
        App.waitFor(() -> false, 100);
        ((EditText) rate.getView().findViewById(R.id.et_content)).setText("货好，发货快");
        rate.getView().findViewById(R.id.btn_add).performClick();
        assertTrue(App.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertEquals(1, App.server().owned("estimates", me).size());
        // the rated party is the order's seller, whose profile counts the good rating
        assertEquals(seller, App.server().owned("estimates", me).get(0).getAsJsonObject("byuser_id").get("id").getAsString());
        assertEquals("1", App.get("13900230001", "secret1", "/users/" + seller).getAsJsonObject("data").get("good_estimates").getAsString());
        assertEquals("1", App.server().owned("estimates", me).get(0).get("start").getAsString());
        assertEquals("货好，发货快", App.server().owned("estimates", me).get(0).get("content").getAsString());
    }

    @Test
    public void aRatingNeedsALevel() throws Exception {
        FragmentAddEstimate rate = rateScreen("13900230002");
        ((EditText) rate.getView().findViewById(R.id.et_content)).setText("一般");
        rate.getView().findViewById(R.id.btn_add).performClick();
        App.waitFor(() -> false, 1000);

        assertEquals("请选择本次交易的评价等级", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.server().owned("estimates", Screens.me).size());
    }

    /** A VIP buyer opens the seller's profile from an order's avatar, and its 评价 lists the ratings the seller received. */
    @Test
    public void ratingsFromAnOrder() throws Exception {
        Activity home = Jobs2Start.home("13900230003", "secret1", "Buyer", true);
        String seller = App.server().account("13900230093", "secret1", "Seller").get("id").getAsString();
        String buyer = App.get("13900230003", "secret1", "/me").getAsJsonObject("data").get("id").getAsString();
        JsonObject order = JsonParser.parseString("{\"user_id\":\"" + buyer + "\",\"seller_id\":\"" + seller
                + "\",\"seller\":{\"id\":\"" + seller + "\",\"name\":\"Seller\"},\"state\":\"4\",\"name\":\"钢筋\"}").getAsJsonObject();
        JsonObject rating = new JsonObject();
        rating.addProperty("order_id", App.server().insert("orders", order).get("id").getAsString());
        rating.addProperty("start", "1");
        rating.addProperty("content", "守信用");
        App.call("13900230003", "secret1", "POST", "/estimates", rating);
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_order, FragmentIndicatorOrder.class);
        App.waitFor(() -> App.withText(orders.getView(), "钢筋") != null, 8000);
        View row = App.withText(orders.getView(), "钢筋");
        while (row.findViewById(R.id.iv_avatar) == null) {
            row = (View) row.getParent();
        }
        App.tap(row.findViewById(R.id.iv_avatar));
        App.tap(App.screen(home, FragmentUserInfo.class).getView(), R.id.layout_estimates);
        FragmentIndicatorUserEstimates ratings = App.screen(home, FragmentIndicatorUserEstimates.class);

        assertTrue(App.waitFor(() -> App.withText(ratings.getView(), "守信用") != null, 5000));
        assertEquals(seller, App.server().owned("estimates", buyer).get(0).getAsJsonObject("byuser_id").get("id").getAsString());
    }
}
