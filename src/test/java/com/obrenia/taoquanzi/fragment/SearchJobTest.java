/*
 * Drives the search screen opened from the home screen's find button. It checks that a typed
 * keyword lists matching products, that a search with no match clears the earlier results, that an
 * empty keyword is refused before any result fragment is added, and that the 更多 list follows the
 * latest search. Tests insert their products into App.server() before logging in, so the rows
 * exist when the search request runs. openSearch is the shared entry: it taps the button and waits
 * until the top fragment is a FragmentSearch whose view exists, so later type and tap calls find
 * their views.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: global search from the buy tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void aKeywordFindsTheProductsThatHoldIt() throws Exception {
        JsonObject product = new JsonObject();
        product.addProperty("name", "双相不锈钢管");
        product.addProperty("quantity", "5");
        App.server().insert("products", product);
        final Activity home = Jobs2Start.home("13900190001", "secret19", "采购员");

        final FragmentSearch search = openSearch(home);
        App.type(search, R.id.et_content, "双相");
        App.tap(search, R.id.btn_search);

        // Results arrive asynchronously, so the assertion polls the screen's texts for up to 15 s
        // instead of checking once.
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(search.getView()).contains("双相不锈钢管");
            }
        }, 15000));
        App.reach(App.withText(search.getView(), "双相不锈钢管"));
        // a search that finds no product no longer shows the earlier one
        App.type(search, R.id.et_content, "无此货");
        App.tap(search, R.id.btn_search);
        // This wait is not asserted; it only gives the unmatched search up to 10 s to post its
        // toast before the old product's absence is checked.
        App.waitFor(() -> "无搜索数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(App.texts(search.getView()).contains("双相不锈钢管"));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        Activity home = Jobs2Start.home("13900190002", "secret19", "采购员");
        FragmentSearch search = openSearch(home);

        App.tap(search, R.id.btn_search);
        // The condition is always false, so this waits the whole 1000 ms, giving any request a
        // chance to run before the toast and child fragments are read.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1000);

        assertEquals("关键字为空", ShadowToast.getTextOfLatestToast());
        // A null lookup under FragmentSearchHome's canonical class name shows that no result page
        // was added as a child, so the empty keyword never got past the form.
        assertEquals(null, search.getChildFragmentManager().findFragmentByTag(FragmentSearchHome.class.getCanonicalName()));
    }

    /** 更多 on the products after a second search lists that search's products, not the first one's. */
    @Test
    public void moreListsTheLatestSearch() throws Exception {
        for (String name : new String[]{"双相不锈钢管", "无缝钢管"}) {
            JsonObject product = new JsonObject();
            product.addProperty("name", name);
            App.server().insert("products", product);
        }
        final Activity home = Jobs2Start.home("13900190003", "secret19", "采购员");
        FragmentSearch search = openSearch(home);
        App.type(search, R.id.et_content, "双相");
        App.tap(search, R.id.btn_search);
        // App.added waits up to 5 s for the result page before its more button is tapped.
        App.tap(App.added(home, FragmentSearchHome.class, 5000), R.id.more_product);
        assertTrue(App.waitFor(() -> App.fragment(home, FragmentSearchList.class) != null
                && App.texts(App.fragment(home, FragmentSearchList.class).getView()).contains("双相不锈钢管"), 8000));
        // The second search reuses the same FragmentSearch, typing over the first keyword.
        App.type(search, R.id.et_content, "无缝");
        App.tap(search, R.id.btn_search);
        App.tap(App.added(home, FragmentSearchHome.class, 5000), R.id.more_product);
        FragmentSearchList list = App.added(home, FragmentSearchList.class, 5000);

        assertTrue(App.waitFor(() -> App.texts(list.getView()).contains("无缝钢管"), 8000));
        // This runs only after the new product has appeared, so the missing first product means it
        // was replaced, not that the list was still empty.
        assertFalse(App.texts(list.getView()).contains("双相不锈钢管"));
    }

    private static FragmentSearch openSearch(final Activity home) throws Exception {
        App.tap(home.getWindow().getDecorView(), R.id.btn_home_find);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.top(home) instanceof FragmentSearch && App.top(home).getView() != null;
            }
        }, 5000));
        return (FragmentSearch) App.top(home);
    }
}
