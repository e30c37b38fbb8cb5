package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 36: another user's card and what they have posted; from a buy request it is for VIP members only. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    @Test
    public void cardAndListingsOfAnotherUser() throws Exception {
        JsonObject ulf = App.server().account("13905003602", "secret1", "Ulf");
        inquiryOf(ulf, "Glaze frit 5 t");
        Activity home = App.home("13905003601", "Vera");
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        App.tap(App.added(home, FragmentFindFriend.class, 3000), R.id.btn_search);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        ((EditText) search.getView().findViewById(R.id.tv_content)).setText("13905003602");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        assertTrue(App.waitFor(() -> results.getChildCount() > 0, 5000));
        App.tap(results.getChildAt(0));
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("Ulf"), 5000));

        App.tap(info, R.id.btn_release);
        final FragmentTaRelease release = App.added(home, FragmentTaRelease.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(release.getView()).contains("求购：Glaze frit 5 t"), 5000));
    }

    @Test
    public void ordinaryMemberIsStoppedAtThePostersCard() throws Exception {
        JsonObject poster = App.server().account("13905003604", "secret1", "Xena");
        final String inquiryId = inquiryOf(poster, "Feldspar 8 t");
        Activity home = App.home("13905003603", "Walt");
        Bundle arg = new Bundle();
        arg.putString("detail_id", inquiryId);
        FragmentManagerHelper.getInstance().addFragment(App.added(home, FragmentHome.class, 1000),
                FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);
        final FragmentInquiryDetailNews detail = App.added(home, FragmentInquiryDetailNews.class, 3000);
        App.waitFor(() -> false, 1500);
        detail.onClickAvatar(null);
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还不是VIP会员，不能查看对方资料"));
        assertTrue(App.added(home, FragmentUserInfo.class, 500) == null);
    }

    private static String inquiryOf(JsonObject user, String name) throws Exception {
        JsonObject owner = new JsonObject();
        owner.add("id", user.get("id"));
        owner.add("name", user.get("name"));
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("name", name);
        inquiry.addProperty("type", "1");
        inquiry.add("user_id", user.get("id"));
        inquiry.add("user", owner);
        return App.server().insert("inquiries", inquiry).get("id").getAsString();
    }
}
