package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;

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

    private static FragmentAddEstimate rateScreen(String phone) throws Exception {
        Activity home = Screens.home(phone);
        String seller = App.server().account(phone.substring(0, 9) + "9" + phone.substring(10), "secret1", "Seller")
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
        App.waitFor(() -> App.server().owned("estimates", me).size() == 1, 5000);

        assertEquals(1, App.server().owned("estimates", me).size());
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
}
