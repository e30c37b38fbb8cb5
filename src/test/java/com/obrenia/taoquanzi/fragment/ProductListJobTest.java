package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentSupply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14 and 17: the supply tab lists the companies of a product channel and opens a company's page. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobTest {

    @Test
    public void theSupplyTabListsAChannelsCompaniesAndOpensOne() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "钢材");
        tag.addProperty("type", "product");
        tag.addProperty("recommend_order", "1");
        tag.addProperty("is_subscibed", true);
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        JsonObject company = new JsonObject();
        company.addProperty("name", "宝钢贸易");
        company.addProperty("tag_id", tagId);
        App.server().insert("companies", company);
        JsonObject other = new JsonObject();
        other.addProperty("name", "青瓷窑厂");
        other.addProperty("tag_id", tagId + "0");
        App.server().insert("companies", other);
        final Activity home = Jobs2Start.home("13900140001", "secret14", "供应商");

        final FragmentSupply supply = App.tab(home, R.id.tab_supply, FragmentSupply.class);
        assertTrue(App.waitFor(() -> App.withText(supply.getView(), "宝钢贸易") != null, 15000));
        assertNull(App.withText(supply.getView(), "青瓷窑厂"));
        App.tapRow(supply.getView(), "宝钢贸易");
        FragmentIndicatorCompanyDetail detail = App.screen(home, FragmentIndicatorCompanyDetail.class);
        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("宝钢贸易"));
    }
}
