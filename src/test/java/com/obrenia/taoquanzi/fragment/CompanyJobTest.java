package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.http.mode.common.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 17: a company's price list: its product channels as tabs, each listing that company's products. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobTest {

    @Test
    public void aCompanyShowsItsProductsUnderTheirChannel() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Tiles17");
        tag.addProperty("type", "product");
        App.server().insert("tags", tag);
        String kiln = company("13900170091", "Kiln Co 17", "Glazed tile 17");
        company("13900170092", "Other Co 17", "Other tile 17");

        // nothing in the present sources opens a company from a list: open it as a company link does
        final Activity home = App.home("13900170001", "Buyer");
        Bundle arg = new Bundle();
        arg.putString("KEY_COMPANY_ID ", kiln);
        FragmentManagerHelper.getInstance().addFragment(App.added(home, FragmentHome.class, 1000),
                FragmentIndicatorCompanyDetail.class, FragmentIndicatorCompanyDetail.class.getCanonicalName(), arg);
        final FragmentIndicatorCompanyDetail detail = App.screen(home, FragmentIndicatorCompanyDetail.class);
        assertTrue(App.texts(detail.getView()).toString(), App.waitFor(() -> App.texts(detail.getView()).contains("Tiles17"), 10000));
        // the channel's page lists the company's product, and only that
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(App.waitFor(() -> {
            FragmentListCompanyProduct page = App.fragment(home, FragmentListCompanyProduct.class);
            list[0] = page == null || page.getView() == null ? null : App.view(page.getView(), RecyclerView.class);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 10000));
        List<?> shown = ((BaseRecyclerAdapter) list[0].getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("Glazed tile 17", ((Product) shown.get(0)).getName());

        // the company's own price list holds its product only, under its company
        JsonArray own = App.list("13900170091", "secret1", "/mycompany/products");
        assertEquals(1, own.size());
        assertEquals("Glazed tile 17", own.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(kiln, own.get(0).getAsJsonObject().get("company_id").getAsString());
    }

    /** A company of a new account with one product in channel Tiles17, as the company's app posts it; returns the company's id. */
    private static String company(String phone, String name, String product) throws Exception {
        App.server().account(phone, "secret1", name);
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        App.call(phone, "secret1", "POST", "/companies", company);
        JsonObject p = new JsonObject();
        p.addProperty("name", product);
        p.addProperty("type", "Tiles17");
        p.addProperty("product_tags", "Floor");
        p.addProperty("unit", "片");
        App.call(phone, "secret1", "POST", "/company/products", p);
        return App.get(phone, "secret1", "/mycompany").get("id").getAsString();
    }
}
