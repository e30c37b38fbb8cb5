package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
        App.tap(rate, R.id.good_estimate_layout);
        App.type(rate, R.id.et_content, "货好，发货快");
        App.tap(rate, R.id.btn_add);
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
        App.type(rate, R.id.et_content, "一般");
        App.tap(rate, R.id.btn_add);
        App.waitFor(() -> false, 1000);

        assertEquals("请选择本次交易的评价等级", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.server().owned("estimates", Screens.me).size());
    }
}
