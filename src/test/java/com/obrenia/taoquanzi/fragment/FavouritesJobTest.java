package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.service.CollectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 42: favourites — a favourited buy request is listed under Mine, and a long press removes it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    @Test
    public void listAndRemoveFavourite() throws Exception {
        Activity home = App.home("13905004201", "Pia");
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("name", "Kaolin clay 20 t");
        inquiry.addProperty("type", "1");
        final String inquiryId = App.server().insert("inquiries", inquiry).get("id").getAsString();
        final FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        final CollectionService service = mine.createService(CollectionService.class);
        Thread t = new Thread(() -> service.createCollection(new Collection(inquiryId, "inquiry", "")));
        t.start();
        t.join();

        App.tap(mine, R.id.btn_mycollect);
        final FragmentMyCollect collect = App.added(home, FragmentMyCollect.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(collect.getView()).contains("Kaolin clay 20 t"), 5000));

        RecyclerView list = (RecyclerView) find(collect.getView(), RecyclerView.class);
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals("取消收藏该求购", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        assertTrue(App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!App.texts(collect.getView()).contains("Kaolin clay 20 t"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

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
