/*
 * Exercises another user's card. It finds a user by phone from the find tab, opens their card and
 * the list of what they posted, and sets a remark on a friend. It also opens the card from a buy
 * request's avatar: a non-VIP is refused, and a VIP sees the poster's mobile and rating counts.
 * Each test first builds its data on App.server() with accounts, inserted rows and friend calls,
 * then drives the screens with App helpers that wait for fragments to be added. inquiryOf builds
 * an inquiry carrying both user_id and an embedded user object with the owner's id and name.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 36: another user's card and what they have posted, a friend's remark; from a buy request the card is for VIP members only. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    @Test
    public void cardAndListingsOfAnotherUser() throws Exception {
        JsonObject ulf = App.server().account("13905003602", "secret1", "Ulf");
        // The inquiry is inserted under the other account before login so it exists when the
        // posted list loads.
        inquiryOf(ulf, "Glaze frit 5 t");
        Activity home = App.home("13905003601", "Vera");
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        App.tap(App.added(home, FragmentFindFriend.class, 3000), R.id.btn_search);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13905003602");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        // Search results render asynchronously; the first row is tapped only once the RecyclerView
        // has at least one child.
        assertTrue(App.waitFor(() -> results.getChildCount() > 0, 5000));
        App.tap(results.getChildAt(0));
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("Ulf"), 5000));

        App.tap(info, R.id.btn_release);
        final FragmentTaRelease release = App.added(home, FragmentTaRelease.class, 3000);
        // The posted list shows a buy request as 求购： followed by the name passed to inquiryOf.
        assertTrue(App.waitFor(() -> App.texts(release.getView()).contains("求购：Glaze frit 5 t"), 5000));
    }

    /** A friend's card takes a remark: the screen confirms it and the backend keeps it on the friendship. */
    @Test
    public void remarkAFriend() throws Exception {
        JsonObject yan = App.server().account("13905003606", "secret1", "Yan");
        JsonObject zoe = App.server().account("13905003605", "secret1", "Zoe");
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", zoe.get("id").getAsString());
        // One account sends the request and the other accepts it through /apply, so the two are
        // friends before the card is opened.
        App.call("13905003606", "secret1", "POST", "/friends", request);
        App.call("13905003605", "secret1", "GET", "/friends/" + yan.get("id").getAsString() + "/apply", null);
        Activity home = App.loginToHome("13905003605", "secret1");
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        App.tap(App.added(home, FragmentFindFriend.class, 3000), R.id.btn_search);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13905003606");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        assertTrue(App.waitFor(() -> results.getChildCount() > 0, 5000));
        App.tap(results.getChildAt(0));
        FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        App.tap(info, R.id.btn_remark);
        FragmentModifyUserInfo modify = App.screen(home, FragmentModifyUserInfo.class);
        App.type(modify, R.id.et_content, "燕老板");
        App.tap(modify, R.id.btn_save);
        assertTrue(App.waitFor(() -> "备注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The accepting account's friend list must hold exactly this one friendship, with the
        // remark stored on it.
        JsonArray friends = App.list("13905003605", "secret1", "/friends");
        assertEquals(1, friends.size());
        assertEquals("燕老板", friends.get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void ordinaryMemberIsStoppedAtThePostersCard() throws Exception {
        Activity home = InquiryDetailJobTest.openDetail("13905003603", "Spar36", "Feldspar 8 t");
        FragmentInquiryDetailNews detail = App.screen(home, FragmentInquiryDetailNews.class);
        App.tap(detail, R.id.iv_avatar);
        // The refusal comes as a dialog; App.added returning null after a short 500 ms wait shows
        // the card fragment was never added.
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还不是VIP会员，不能查看对方资料"));
        assertTrue(App.added(home, FragmentUserInfo.class, 500) == null);
    }

    /** A VIP opens a buy request's poster's card from the request: it shows the poster's mobile and rating counts. */
    @Test
    public void aVipSeesThePostersMobileAndRatings() throws Exception {
        String pia = App.server().account("13905003607", "secret1", "Pia").get("id").getAsString();
        // A single estimate aimed at the poster through byuser_id, with start 1, must be counted
        // as one 好评 and nothing else.
        App.server().insert("estimates", JsonParser.parseString("{\"start\":\"1\",\"byuser_id\":\"" + pia + "\"}").getAsJsonObject());
        App.server().account("13905003608", "secret11", "Vip36");
        // Jobs2Start.vip runs before the request is opened, making this account the VIP that the
        // avatar tap needs.
        Jobs2Start.vip("13905003608", "secret11");
        // The poster id and name passed here tie the request to the seeded poster, so the card
        // opened from the avatar is the poster's.
        Activity home = InquiryDetailJobTest.openDetail("13905003608", "Mica36", "Mica 2 t", pia, "Pia", true);
        App.tap(App.screen(home, FragmentInquiryDetailNews.class), R.id.iv_avatar);
        FragmentUserInfo info = App.screen(home, FragmentUserInfo.class);
        assertTrue(App.texts(info.getView()).toString(), App.texts(info.getView()).contains("13905003607"));
        assertTrue(App.texts(info.getView()).contains("好评(1) 中评(0) 差评(0)"));
    }

    /**
     * Returns the new inquiry's id; the embedded owner copies only id and name from the account,
     * and every inquiry made here gets type 1.
     */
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
