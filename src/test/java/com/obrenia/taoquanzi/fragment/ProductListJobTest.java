package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: browse supply products by channel. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobTest {

    @Test
    public void productsOfAChannelAreListed() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "钢材");
        tag.addProperty("type", "product");
        tag.addProperty("recommend_order", "1");
        tag.addProperty("is_subscibed", true);
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        JsonObject product = new JsonObject();
        product.addProperty("name", "热轧卷板现货");
        product.addProperty("quantity", "30");
        product.addProperty("tag_id", tagId);
        App.server().insert("products", product);
        Activity home = Jobs2Start.home("13900140001", "secret14", "供应商");
        final FragmentIndicator indicator = FragmentIndicator.newInstance().setType(FragmentIndicator.Type.PRODUCT);
        App.settle(600);
        FragmentManagerHelper.getInstance().addFragment((BaseFragment) App.top(home), indicator, "FragmentIndicator");

        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                View v = indicator.getView();
                return v != null && App.texts(v).contains("热轧卷板现货");
            }
        }, 15000));
    }
}
