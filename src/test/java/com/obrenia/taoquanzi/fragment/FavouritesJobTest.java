/*
 * Runs one favourites flow end to end under Robolectric. It opens an inquiry detail through
 * InquiryDetailJobTest.openDetail and taps collect, then checks the toast and the server's
 * /collections list before walking to Mine's collection screen. There it opens the kept entry,
 * comes back, and removes it with a long press and the dialog that follows. The row, the adapter
 * and the server list must then all be empty. The static find helper returns the first view of a
 * class in a view tree and is also used on the dialog's decor view.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 42: favourites — a buy request favourited from its detail is listed under Mine, and a long press removes it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    @Test
    public void favouriteABuyRequestListItAndRemoveIt() throws Exception {
        final Activity home = InquiryDetailJobTest.openDetail("13905004201", "Clay42", "Kaolin clay 20 t");
        // The detail fragment carries the inquiry id in its arguments; it is read here so that the
        // server record and the reopened detail can both be matched against it.
        final String inquiryId = App.top(home).getArguments().getString("detail_id");
        // the collect button sits below the inquiry, on the detail's third row
        final RecyclerView rows = App.view(App.top(home).getView(), RecyclerView.class);
        // The scroll is repeated on every poll because the detail's rows may not be laid out yet;
        // the collect button can only be tapped once it is both found and shown.
        App.waitFor(() -> {
            rows.scrollToPosition(2);
            return rows.findViewById(R.id.content_collect) != null && rows.findViewById(R.id.content_collect).isShown();
        }, 5000);
        App.tap(rows, R.id.content_collect);
        assertTrue(App.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The collections are read as the same account that tapped collect; a size of exactly one
        // means the tap stored a single entry.
        JsonArray kept = App.list("13905004201", "secret11", "/collections");
        assertEquals(1, kept.size());
        assertEquals(inquiryId, kept.get(0).getAsJsonObject().get("collectable_id").getAsString());
        assertEquals("inquiry", kept.get(0).getAsJsonObject().get("collectable_type").getAsString());

        // Back closes the detail so that the Mine tab can be reached on the same home activity.
        home.onBackPressed();
        final FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mycollect);
        final FragmentMyCollect collect = App.added(home, FragmentMyCollect.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(collect.getView()).contains("Kaolin clay 20 t"), 5000));

        // a tap opens the buy request it keeps
        RecyclerView list = (RecyclerView) find(collect.getView(), RecyclerView.class);
        App.tap(list.getChildAt(0));
        assertEquals(inquiryId, App.screen(home, FragmentInquiryDetailNews.class).getArguments().getString("detail_id"));
        // Back returns to the collection list, and App.settle runs before the same list's first
        // row is touched again.
        home.onBackPressed();
        App.settle(600);
        App.reach(list.getChildAt(0));
        // A long press, not a tap, raises the dialog whose first choice removes the favourite.
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals("取消收藏该求购", choices.getAdapter().getItem(0));
        App.tapItem(choices, "取消收藏该求购");
        assertTrue(App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Removal is checked in three places: the shown texts, the adapter count and the server
        // list. A removal shown only on screen would still fail the last assertion.
        assertTrue(!App.texts(collect.getView()).contains("Kaolin clay 20 t"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, App.list("13905004201", "secret11", "/collections").size());
    }

    /**
     * Searches depth-first in pre-order. It returns v itself when it is an instance of type,
     * otherwise the first match among the children in index order. It returns null when nothing
     * matches, and a view that is not a ViewGroup ends its branch.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
