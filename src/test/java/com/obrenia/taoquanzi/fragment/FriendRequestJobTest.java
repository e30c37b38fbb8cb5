/*
 * Exercises requests that reach a user only as system notices. Each test logs a user in and runs
 * the app's services with App.runServices until the server's user record holds a cid. A second
 * account then acts through the API, and after a short settle the services run again to take the
 * notice in. The notice is reached through the buy tab's message entry and the 系统通知 row of
 * FragmentMessage. The result is checked on screen and against server data.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Job 39: a friend request arrives, pushed by the backend, as a system notice; agreeing makes the two friends on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {

    @Test
    public void agreeToAFriendRequest() throws Exception {
        App.server().account("13905003902", "secret1", "Fay");
        Activity home = App.home("13905003901", "Gus");
        String gusId = String.valueOf(com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId());
        // the push service starts and the home screen sends the backend this device's push client id
        App.runServices();
        // Waits until the server's user row has a cid. The request is posted only afterwards,
        // since the notice is meant for that stored client id.
        assertTrue(App.waitFor(() -> App.server().user(gusId).has("cid"), 5000));
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", gusId);
        request.addProperty("reason", "Fay here");
        // The second account asks the first, giving a reason, through the same /friends endpoint
        // the app uses.
        App.call("13905003902", "secret1", "POST", "/friends", request);
        // the backend pushes the request to that client; the push service hands it to the app
        App.settle(200);
        // The second runServices call takes in what arrived during the short settle.
        App.runServices();

        // the buy tab's message entry, then the system notices
        App.tap(App.tab(home, R.id.tab_buy, FragmentBuy.class), R.id.left_msg_layout);
        App.tapRow(App.screen(home, FragmentMessage.class).getView(), "系统通知");
        final FragmentMessageNotify notify = App.screen(home, FragmentMessageNotify.class);
        // The agree button appears only after the notice list loads, so the poll waits for it to
        // be both present and shown.
        assertTrue(App.waitFor(() -> notify.getView().findViewById(R.id.btn_agree) != null
                && notify.getView().findViewById(R.id.btn_agree).isShown(), 5000));
        assertTrue("the row tells who asks", App.texts(notify.getView()).contains("Fay"));
        App.tap(notify, R.id.btn_agree);
        assertTrue(App.waitFor(() -> "同意成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The friendship is checked from the requester's side: its friend list holds exactly the
        // user who agreed.
        JsonArray faysFriends = App.list("13905003902", "secret1", "/friends");
        assertEquals(1, faysFriends.size());
        assertEquals(gusId, faysFriends.get(0).getAsJsonObject().get("id").getAsString());
    }

    /** A request to join my group arrives as a system notice; its 查看详情 shows the group's card. */
    @Test
    public void aGroupRequestShowsTheGroup() throws Exception {
        // The applicant's id is kept to find its group_applies row at the end.
        String ida = App.server().account("13905003904", "secret1", "Ida").get("id").getAsString();
        Activity home = App.home("13905003903", "Hal");
        JsonObject group = new JsonObject();
        group.addProperty("name", "Kiln owners");
        // The group is created through the API as the logged-in owner. The reply's data object
        // gives both the group id and the owner's user_id.
        JsonObject made = App.call("13905003903", "secret1", "POST", "/groups", group).getAsJsonObject("data");
        String groupId = made.get("id").getAsString();
        App.runServices();
        // The same order as above applies: the owner's cid must exist before the join request is
        // posted.
        assertTrue(App.waitFor(() -> App.server().user(made.get("user_id").getAsString()).has("cid"), 5000));
        JsonObject apply = new JsonObject();
        apply.addProperty("reason", "Ida fires kilns");
        // Posting a reason to /groups/{id} as the second account is the join request.
        App.call("13905003904", "secret1", "POST", "/groups/" + groupId, apply);
        App.settle(200);
        App.runServices();

        App.tap(App.tab(home, R.id.tab_buy, FragmentBuy.class), R.id.left_msg_layout);
        App.tapRow(App.screen(home, FragmentMessage.class).getView(), "系统通知");
        FragmentMessageNotify notify = App.screen(home, FragmentMessageNotify.class);
        // btn_content on the notice opens the group's card.
        App.tap(notify.getView(), R.id.btn_content);
        FragmentGroupSimpleDetail card = App.screen(home, FragmentGroupSimpleDetail.class);

        assertTrue(App.waitFor(() -> App.texts(card.getView()).contains("Kiln owners"), 5000));
        // The server holds the applicant's request against the created group's id.
        assertEquals(groupId, App.server().owned("group_applies", ida).get(0).get("group_id").getAsString());
    }
}
