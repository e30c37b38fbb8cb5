/*
 * Covers finding other users from the Discover tab and the contact list that follows from
 * friendship. Each test seeds accounts or rows on App.server(), starts a logged-in home activity,
 * and drives fragments with App taps and typing. It waits on toasts or shown texts and then checks
 * the server's stored rows. open is the shared path into the phone search screen. user builds bare
 * user rows with only a name and a region code, used by the area filter and contact-list cases.
 * Friendships are made either through the /friends calls (a request, then the apply endpoint) or
 * by inserting a friends row directly.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.manager.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 35: find people by phone or by area from the Discover tab, open their card and ask to be friends; a friend in the contact list. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendJobTest {

    /**
     * Searches by a phone that has an account, opens the result's card and sends a request with a
     * reason. The friends rows owned by the requester must name the found account and carry the
     * typed reason.
     */
    @Test
    public void searchByPhoneAndSendFriendRequest() throws Exception {
        // The target account's server id, kept to compare with the stored request's friend_id.
        String sven = App.server().account("13905003502", "secret1", "Sven").get("id").getAsString();
        Activity home = App.home("13905003501", "Rita");
        FragmentFindFriend find = open(home);
        final FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13905003502");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        assertTrue(App.waitFor(() -> App.texts(results).contains("Sven"), 5000));

        App.tap(results.getChildAt(0));
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("13905003502"), 5000));
        App.tap(info, R.id.btn_addconstants);
        FragmentAddFriend add = App.added(home, FragmentAddFriend.class, 3000);
        App.type(add, R.id.et_reason, "Rita from the fair");
        App.tap(add, R.id.right_tv);
        assertTrue(App.waitFor(() -> "申请成功，等待验证".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The requester's id is read from UserInfoHelper, the app's logged-in user, and used as
        // the owner key when fetching the stored request.
        String rita = String.valueOf(UserInfoHelper.getInstance().getUser().getId());
        JsonObject request = App.server().owned("friends", rita).get(0);
        assertEquals(sven, request.get("friend_id").getAsString());
        assertEquals("Rita from the fair", request.get("reason").getAsString());
    }

    /**
     * Two users are seeded under different region codes. Picking a province, a city and a district
     * in the area picker and then searching must list only the user whose code matches the pick.
     */
    @Test
    public void filterPeopleByAnAreaFromThePicker() throws Exception {
        App.server().insert("users", user("Sven", "330106"));
        App.server().insert("users", user("Ulla", "440106"));
        Activity home = App.home("13905003505", "Vera");
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        FragmentFindFriend find = App.screen(home, FragmentFindFriend.class);
        App.assertNoPlaceholders(find.getView());
        App.tap(find, R.id.btn_area);
        View picker = App.screen(home, FragmentLocalLogion.class).getView();
        App.tapItem(picker, "浙江省");
        App.tapItem(picker, "杭州市");
        App.tapItem(picker, "西湖区");
        App.screen(home, FragmentFindFriend.class);
        App.tap(find, R.id.btn_find);

        final FragmentUserFiltrate result = App.screen(home, FragmentUserFiltrate.class);
        assertTrue(App.waitFor(() -> App.texts(result.getView()).contains("Sven"), 5000));
        assertFalse(App.texts(result.getView()).contains("Ulla"));
        App.assertNoPlaceholders(result.getView());
    }

    /** A friend is in the contact list (Mine → 通讯录): the row opens the friend's card. */
    @Test
    public void friendInTheContactListOpensTheCard() throws Exception {
        // Builds an accepted friendship through the API before login, then the second account
        // opens Mine's contact list and taps the friend's row to reach the card.
        JsonObject sven = App.server().account("13905003506", "secret1", "Sven");
        JsonObject rita = App.server().account("13905003507", "secret1", "Rita");
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", rita.get("id").getAsString());
        // The POST makes the first account's request to the second. The receiver's GET on
        // /friends/{id}/apply is the step the later /friends listing relies on to show the pair as
        // friends.
        App.call("13905003506", "secret1", "POST", "/friends", request);
        App.call("13905003507", "secret1", "GET", "/friends/" + sven.get("id").getAsString() + "/apply", null);
        Activity home = App.loginToHome("13905003507", "secret1");
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_constacts);
        App.tapItem(App.screen(home, FragmentConstants.class).getView(), "Sven");
        final FragmentUserInfo info = App.screen(home, FragmentUserInfo.class);
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("13905003506"), 5000));
        // The receiver's server friend list holds the requester as its first entry.
        assertEquals(sven.get("id").getAsString(), App.list("13905003507", "secret1", "/friends").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** A friend whose grade object holds an empty grade is still in the contact list. */
    @Test
    public void friendWithAnEmptyGradeIsInTheContactList() throws Exception {
        // The grade field is an object whose own grade value is the empty string, inserted
        // straight into the store so the client receives exactly this shape.
        JsonObject grade = new JsonObject();
        grade.addProperty("grade", "");
        JsonObject sven = user("Sven", "330106");
        sven.add("grade", grade);
        // insert returns the stored row, which carries the server-assigned id used below.
        sven = App.server().insert("users", sven);
        JsonObject rita = App.server().account("13905003508", "secret1", "Rita");
        JsonObject friend = new JsonObject();
        friend.addProperty("user_id", rita.get("id").getAsString());
        friend.addProperty("friend_id", sven.get("id").getAsString());
        // The friendship row is written directly with user_id, friend_id and a state field,
        // bypassing the request and apply calls.
        friend.addProperty("state", "1");
        App.server().insert("friends", friend);
        Activity home = App.loginToHome("13905003508", "secret1");
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_constacts);
        final View contacts = App.screen(home, FragmentConstants.class).getView();
        assertTrue(App.waitFor(() -> App.texts(contacts).contains("Sven"), 5000));
    }

    /**
     * A bare user row for server inserts holding only name and region_code. Callers add any
     * further fields, and the row that insert returns carries the id.
     */
    private static JsonObject user(String name, String regionCode) {
        JsonObject u = new JsonObject();
        u.addProperty("name", name);
        u.addProperty("region_code", regionCode);
        return u;
    }

    /**
     * A phone with no account must produce the 用户不存在 toast and leave the result adapter with zero
     * items.
     */
    @Test
    public void unknownPhoneFindsNobody() throws Exception {
        Activity home = App.home("13905003503", "Tove");
        open(home);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13905003599");
        App.tap(search, R.id.right_tv);
        assertTrue(App.waitFor(() -> "温馨提示，用户不存在。".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, ((RecyclerView) search.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Reaches the phone search: the Discover tab, the find-friend button, then the search button
     * on the find-friend screen. Callers then wait for FragmentUserSearch themselves.
     */
    private static FragmentFindFriend open(Activity home) throws Exception {
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        FragmentFindFriend find = App.added(home, FragmentFindFriend.class, 3000);
        App.tap(find, R.id.btn_search);
        return find;
    }
}
