/*
 * Checks rating a received order: choosing a level, the stored rating, the order's new state and
 * where the seller's profile shows the rating. rateScreen sets up a home screen, a seller account
 * and an order, then goes from Mine to the order list and taps 去评价. It leaves the seller's id in a
 * static field for the test to compare. The third test posts its rating through the API and checks
 * that it can be reached from an order's avatar. Screens.leave runs once after all tests.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;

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
        // Runs once after the last test of the class.
        Screens.leave();
    }

    /**
     * Set by rateScreen and read by the test that called it, so each test must call rateScreen
     * before using it.
     */
    private static String seller;

    private static FragmentAddEstimate rateScreen(String phone) throws Exception {
        Activity home = Screens.home(phone);
        // The seller's phone is the buyer's with the tenth character replaced by 9: 13900230001
        // gives 139002300 + 9 + 1 = 13900230091, the number searched later.
        seller = App.server().account(phone.substring(0, 9) + "9" + phone.substring(10), "secret1", "Seller")
                .get("id").getAsString();
        // The order goes from the current user to the seller in state 4, the state whose row
        // offers 去评价.
        OrderJobTest.order(Screens.me, seller, "4", "钢筋");
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_order, FragmentIndicatorOrder.class);
        App.tap(orders.getView(), "去评价");
        // Tapping 去评价 opens the rating screen, which is returned for the test to fill in.
        return App.screen(home, FragmentAddEstimate.class);
    }

    @Test
    public void rateAnOrder() throws Exception {
        FragmentAddEstimate rate = rateScreen("13900230001");
        Activity home = rate.getActivity();
        final String me = Screens.me;
        // Picks the good level before writing, since a rating without a level is refused (see
        // aRatingNeedsALevel).
        App.tap(rate, R.id.good_estimate_layout);
        App.type(rate, R.id.et_content, "货好，发货快");
        App.tap(rate, R.id.btn_add);
        assertTrue(App.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Exactly one rating is stored, owned by the current user.
        assertEquals(1, App.server().owned("estimates", me).size());
        // the rated party is the order's seller, whose profile counts the good rating
        assertEquals(seller, App.server().owned("estimates", me).get(0).getAsJsonObject("byuser_id").get("id").getAsString());
        assertEquals("1", App.get("13900230001", "secret1", "/users/" + seller).getAsJsonObject("data").get("good_estimates").getAsString());
        // The good level is stored as start 1.
        assertEquals("1", App.server().owned("estimates", me).get(0).get("start").getAsString());
        assertEquals("货好，发货快", App.server().owned("estimates", me).get(0).get("content").getAsString());
        // Rating moves the order from state 4 to state 5.
        assertEquals("5", App.server().stored("orders", App.server().owned("estimates", me).get(0).get("order_id").getAsString()).get("state").getAsString());

        // the seller's card, found by number, counts the rating and lists it among the ratings received
        home.onBackPressed();
        // Finds the seller's card by phone number along the same search path a member uses.
        App.tap(App.tab(home, R.id.tab_find, FragmentFind.class), R.id.btn_find_friend);
        App.tap(App.added(home, FragmentFindFriend.class, 3000), R.id.btn_search);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13900230091");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        assertTrue(App.waitFor(() -> results.getChildCount() > 0, 5000));
        App.tap(results.getChildAt(0));
        FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        // The card's summary counts the single good rating.
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("好评(1) 中评(0) 差评(0)"), 5000));
        App.tap(info, R.id.layout_estimates);
        FragmentIndicatorUserEstimates received = App.screen(home, FragmentIndicatorUserEstimates.class);
        assertTrue(App.waitFor(() -> App.withText(received.getView(), "货好，发货快") != null, 5000));
    }

    @Test
    public void aRatingNeedsALevel() throws Exception {
        FragmentAddEstimate rate = rateScreen("13900230002");
        App.type(rate, R.id.et_content, "一般");
        App.tap(rate, R.id.btn_add);
        // The condition is always false, so this always waits the full second before the toast is
        // read.
        App.waitFor(() -> false, 1000);

        // Without a level, a toast is shown and nothing is stored for the user.
        assertEquals("请选择本次交易的评价等级", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.server().owned("estimates", Screens.me).size());
    }

    /** A VIP buyer opens the seller's profile from an order's avatar, and its 评价 lists the ratings the seller received. */
    @Test
    public void ratingsFromAnOrder() throws Exception {
        // A fresh home for an account passed true, which the test's own description calls VIP.
        Activity home = Jobs2Start.home("13900230003", "secret1", "Buyer", true);
        String seller = App.server().account("13900230093", "secret1", "Seller").get("id").getAsString();
        String buyer = App.get("13900230003", "secret1", "/me").getAsJsonObject("data").get("id").getAsString();
        // The order is inserted straight into the server's store in state 4, holding a seller
        // object with id and name.
        JsonObject order = JsonParser.parseString("{\"user_id\":\"" + buyer + "\",\"seller_id\":\"" + seller
                + "\",\"seller\":{\"id\":\"" + seller + "\",\"name\":\"Seller\"},\"state\":\"4\",\"name\":\"钢筋\"}").getAsJsonObject();
        JsonObject rating = new JsonObject();
        rating.addProperty("order_id", App.server().insert("orders", order).get("id").getAsString());
        rating.addProperty("start", "1");
        rating.addProperty("content", "守信用");
        // The rating is posted through the API, so only the reading side goes through the screens.
        App.call("13900230003", "secret1", "POST", "/estimates", rating);
        FragmentIndicatorOrder orders = Screens.fromMine(home, R.id.btn_order, FragmentIndicatorOrder.class);
        // Waits up to 8 s for the order row; the result is not asserted, and the lookup below
        // relies on the row being there.
        App.waitFor(() -> App.withText(orders.getView(), "钢筋") != null, 8000);
        View row = App.withText(orders.getView(), "钢筋");
        // Climbs from the matched text view to the nearest ancestor that holds the avatar, so the
        // tap hits this order's avatar.
        while (row.findViewById(R.id.iv_avatar) == null) {
            row = (View) row.getParent();
        }
        App.tap(row.findViewById(R.id.iv_avatar));
        App.tap(App.screen(home, FragmentUserInfo.class).getView(), R.id.layout_estimates);
        FragmentIndicatorUserEstimates ratings = App.screen(home, FragmentIndicatorUserEstimates.class);

        assertTrue(App.waitFor(() -> App.withText(ratings.getView(), "守信用") != null, 5000));
        // The stored rating names the order's seller as the rated party.
        assertEquals(seller, App.server().owned("estimates", buyer).get(0).getAsJsonObject("byuser_id").get("id").getAsString());
    }
}
