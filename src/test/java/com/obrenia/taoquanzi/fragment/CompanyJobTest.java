/*
 * Checks the supply tab and a company's price list end to end. Helpers seed the server with
 * companies and products the way a company's own account would post them, adding purchase notes
 * through the API. A buyer then goes from the supply list to a company detail and on to a product
 * page. Each test checks what is on screen and, where the backend counts something, what the
 * server stored. The second test opens two companies one after the other, so that the detail
 * screen is shown to load the channels of the company actually opened.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentSupply;
import com.obrenia.taoquanzi.http.mode.common.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 14 and 17: the supply tab lists a channel's companies; a company's price list: its product channels as tabs, each listing that company's products. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobTest {

    @Test
    public void aCompanyShowsItsProductsUnderTheirChannel() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Tiles17");
        tag.addProperty("type", "product");
        tag.addProperty("recommend_order", "1");
        tag.addProperty("is_subscibed", true);
        // The product channel is subscribed, so the supply tab lists its companies; its id ties
        // companies and product tags to it.
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        // This product tag in the channel is the one the 产品选择 picker later offers.
        App.server().insert("product_tags", JsonParser.parseString("{\"name\":\"Glazed tile 17\",\"tag_id\":\"" + tagId + "\"}").getAsJsonObject());
        // A product with no fields and no company; a purchase note on it must not show on the
        // company's product page.
        String plain = App.server().insert("products", new JsonObject()).get("id").getAsString();
        // Three companies: the first and third share the channel, while the second gets the
        // channel id with a "0" appended, a different id, so it must never be listed.
        String kiln = company("13900170091", "Kiln Co 17", "Glazed tile 17", tagId);
        company("13900170092", "Other Co 17", "Other tile 17", tagId + "0");
        company("13900170093", "Third Co 17", "Rustic tile 17", tagId);
        // a purchase note on a plain product, and one on the company's product
        App.call("13900170092", "secret1", "POST", "/products/" + plain + "/purchases", JsonParser.parseString("{\"quantity\":\"77\"}").getAsJsonObject());
        // The first product the first company's account lists as its own: the one the helper
        // posted.
        String made = App.list("13900170091", "secret1", "/mycompany/products").get(0).getAsJsonObject().get("id").getAsString();
        App.call("13900170093", "secret1", "POST", "/products/" + made + "/purchases", JsonParser.parseString("{\"quantity\":\"55\"}").getAsJsonObject());

        // the supply tab lists the channel's companies; a company opens its price list
        final Activity home = App.home("13900170001", "Buyer");
        final FragmentSupply supply = App.tab(home, R.id.tab_supply, FragmentSupply.class);
        // The first load of the supply list may take up to 15 s.
        assertTrue(App.waitFor(() -> App.withText(supply.getView(), "Kiln Co 17") != null, 15000));
        assertNull(App.withText(supply.getView(), "Other Co 17"));
        // 产品选择 keeps the companies whose product tags hold the one picked
        assertTrue(App.waitFor(() -> App.withText(supply.getView(), "Third Co 17") != null, 5000));
        App.tapRow(supply.getView(), "产品选择");
        App.tapRow(App.screen(home, FragmentCompanyProductTag.class).getView(), "Glazed tile 17");
        // After picking Glazed tile 17, only companies whose product tags hold it remain: the
        // third drops out and the first stays.
        assertTrue(App.waitFor(() -> App.withText(supply.getView(), "Third Co 17") == null && App.withText(supply.getView(), "Kiln Co 17") != null, 10000));
        App.tapRow(supply.getView(), "Kiln Co 17");
        final FragmentIndicatorCompanyDetail detail = App.screen(home, FragmentIndicatorCompanyDetail.class);
        // The screen's texts are passed as the failure message, so a failed wait shows what was on
        // screen.
        assertTrue(App.texts(detail.getView()).toString(), App.waitFor(() -> App.texts(detail.getView()).contains("Tiles17"), 10000));
        // The indicator holds exactly one tab, the company's one product channel.
        assertEquals("[Tiles17]", App.texts(detail.getView().findViewById(R.id.indicator)).toString());
        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("简介："));
        // the channel's page lists the company's product, and only that
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(App.waitFor(() -> {
            FragmentListCompanyProduct page = App.fragment(home, FragmentListCompanyProduct.class);
            // The page or its view may not exist yet; either case yields null and the wait keeps
            // polling.
            list[0] = page == null || page.getView() == null ? null : App.view(page.getView(), RecyclerView.class);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 10000));
        // Reads the adapter's data list directly and does not depend on which rows are laid out.
        List<?> shown = ((BaseRecyclerAdapter) list[0].getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("Glazed tile 17", ((Product) shown.get(0)).getName());
        // the product opens under its company
        assertTrue(App.waitFor(() -> list[0].getChildCount() > 0, 5000));
        App.tap(list[0].getChildAt(0));
        final FragmentCompanyProduct product = App.screen(home, FragmentCompanyProduct.class);
        assertTrue(App.waitFor(() -> App.texts(product.getView()).contains("Kiln Co 17"), 5000));
        assertTrue(App.texts(product.getView()).contains("产品名称"));
        // it shows its own purchase notes and read count, and the backend counted the read
        assertTrue(App.texts(product.getView()).toString(), App.waitFor(() -> App.texts(product.getView()).contains("55"), 5000));
        assertFalse(App.texts(product.getView()).contains("77"));
        // One open of the product page gives a read count of 1, both on screen and in the server's
        // hits field.
        assertEquals("1", ((TextView) product.getView().findViewById(R.id.tv_read)).getText().toString());
        assertEquals("1", App.server().stored("company_products", made).get("hits").getAsString());

        // the company's own price list holds its product only, under its company
        JsonArray own = App.list("13900170091", "secret1", "/mycompany/products");
        // Reads the first company's own list through the API: one product, bearing that company's
        // id.
        assertEquals(1, own.size());
        assertEquals("Glazed tile 17", own.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(kiln, own.get(0).getAsJsonObject().get("company_id").getAsString());
    }

    @Test
    public void aSecondCompanyOpenedListsItsOwnChannelsProducts() throws Exception {
        // The subscribed channel both companies are listed under on the supply tab.
        String tagId = App.server().insert("tags", JsonParser.parseString("{\"name\":\"Tiles17\",\"type\":\"product\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject()).get("id").getAsString();
        // Marble29 is an unsubscribed product tag, used only as the second company's product type.
        App.server().insert("tags", JsonParser.parseString("{\"name\":\"Marble29\",\"type\":\"product\"}").getAsJsonObject());
        company("13900290091", "Kiln Co 29", "Glazed tile 29", tagId);
        App.server().account("13900290092", "secret1", "Marble Co 29");
        // The second company is made directly, in the same channel as the first, with no product
        // tags.
        App.call("13900290092", "secret1", "POST", "/companies", JsonParser.parseString("{\"name\":\"Marble Co 29\",\"tag_id\":\"" + tagId + "\"}").getAsJsonObject());
        for (String name : new String[]{"White marble 29", "Grey marble 29"}) {
            // Both products are typed Marble29, so that is the channel the second company's detail
            // must show.
            App.call("13900290092", "secret1", "POST", "/company/products", JsonParser.parseString("{\"name\":\"" + name + "\",\"type\":\"Marble29\",\"unit\":\"片\"}").getAsJsonObject());
        }

        // open the first company, back, then the second: its own channel lists its two products
        final Activity home = App.home("13900290001", "Buyer");
        final FragmentSupply supply = App.tab(home, R.id.tab_supply, FragmentSupply.class);
        assertTrue(App.waitFor(() -> App.withText(supply.getView(), "Marble Co 29") != null, 15000));
        App.tapRow(supply.getView(), "Kiln Co 29");
        final FragmentIndicatorCompanyDetail first = App.screen(home, FragmentIndicatorCompanyDetail.class);
        assertTrue(App.waitFor(() -> App.texts(first.getView()).contains("Glazed tile 29"), 10000));
        // Back to the supply list, with 600 ms for the screen change before the next row is
        // tapped.
        home.onBackPressed();
        App.settle(600);
        App.tapRow(supply.getView(), "Marble Co 29");
        final FragmentIndicatorCompanyDetail second = App.screen(home, FragmentIndicatorCompanyDetail.class);
        assertTrue(App.texts(second.getView()).toString(), App.waitFor(() -> App.texts(second.getView()).contains("White marble 29") && App.texts(second.getView()).contains("Grey marble 29"), 10000));
        // The second company's indicator must show its own channel and not the Tiles17 of the
        // company opened first.
        assertEquals("[Marble29]", App.texts(second.getView().findViewById(R.id.indicator)).toString());
    }

    /** A company of a new account in the supply channel, with one product in channel Tiles17, as the company's app posts it; returns the company's id. */
    private static String company(String phone, String name, String product, String channel) throws Exception {
        // Each company gets its own account, and every later call is made as that account with
        // password secret1.
        App.server().account(phone, "secret1", name);
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        company.addProperty("tag_id", channel);
        // product_tags is sent as a JSON array holding one product name, which the supply tab's
        // picker filters on.
        company.add("product_tags", JsonParser.parseString("[\"" + product + "\"]"));
        App.call(phone, "secret1", "POST", "/companies", company);
        JsonObject p = new JsonObject();
        p.addProperty("name", product);
        // The product's type is always Tiles17, whatever channel id the company was given.
        p.addProperty("type", "Tiles17");
        p.addProperty("product_tags", "Floor");
        p.addProperty("unit", "片");
        App.call(phone, "secret1", "POST", "/company/products", p);
        // The company id is read back from /mycompany, since the create call's response is not
        // used.
        return App.get(phone, "secret1", "/mycompany").get("id").getAsString();
    }
}
