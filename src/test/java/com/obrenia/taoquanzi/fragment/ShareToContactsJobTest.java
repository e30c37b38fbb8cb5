/*
 * Checks sharing a buy request to a contact. Two accounts are made friends through the server, and
 * one opens an inquiry detail. That user picks share-to-contacts from the title bar's popup menu,
 * then taps the other's row. The receiver's IM conversation must then hold a rich message titled
 * with the request. A second share is sent after the sharer's IM client is disconnected and is
 * left at once with back. That must return to the detail screen and leave exactly one message in
 * the conversation. latest reads a conversation through the IM client's callback and waits for
 * either answer.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/** Job 40: a buy request shared to a contact arrives in their chat as a rich message. */
@RunWith(RobolectricTestRunner.class)
public class ShareToContactsJobTest {

    @Test
    public void shareBuyRequestToAContact() throws Exception {
        JsonObject hal = App.server().account("13905004002", "secret11", "Hal");
        JsonObject ida = App.server().account("13905004001", "secret11", "Ida");
        JsonObject request = new JsonObject();
        // The first account sends a friend request, and the second calls the apply endpoint for
        // it. This puts the first account in the second's contact list used below.
        request.add("friend_id", ida.get("id"));
        App.call("13905004002", "secret11", "POST", "/friends", request);
        App.get("13905004001", "secret11", "/friends/" + hal.get("id").getAsString() + "/apply");

        Activity home = InquiryDetailJobTest.openDetail("13905004001", "Frit40", "Glaze frit", true);
        FragmentInquiryDetailNews detail = App.screen(home, FragmentInquiryDetailNews.class);
        // the title bar's more button, then the share-to-contacts row of its menu
        App.tap(detail, R.id.btn_right_image);
        // Robolectric tracks the last popup window shown, which is the menu just opened by the
        // more button.
        App.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.item_taopengyou);
        final FragmentShareToContacts share = App.screen(home, FragmentShareToContacts.class);
        final ListView list = (ListView) share.getView().findViewById(R.id.listview);
        // Tapping the contact's row sends the share, and the success toast must follow within 5 s.
        App.tapItem(list, "Hal");
        assertTrue(App.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The receiving account's chat token from /users/rctoken connects a client that reads the
        // conversation from its side.
        RongIMClient halClient = RongIMClient.connect(App.get("13905004002", "secret11", "/users/rctoken").getAsJsonObject("data").get("access_token").getAsString(), null);
        List<Message> got = latest(halClient, ida.get("id").getAsString());
        // The title must be the buy-request prefix followed by the product name given to
        // openDetail.
        assertEquals("求购:Glaze frit", ((RichContentMessage) got.get(0).getContent()).getTitle());

        // shared again with the chat offline, and left before the failure comes back: the failed message goes
        App.tap(detail, R.id.btn_right_image);
        App.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.item_taopengyou);
        final ListView again = (ListView) App.screen(home, FragmentShareToContacts.class).getView().findViewById(R.id.listview);
        // The sharing account's client is connected and then disconnected, so the next share goes
        // out with IM offline.
        RongIMClient idaClient = RongIMClient.connect(App.get("13905004001", "secret11", "/users/rctoken").getAsJsonObject("data").get("access_token").getAsString(), null);
        idaClient.disconnect();
        // performItemClick needs the row itself, a direct child of the list, together with its
        // position. So the walk climbs from the text view to that child.
        View row = App.withText(again, "Hal");
        while (row.getParent() != again) {
            row = (View) row.getParent();
        }
        again.performItemClick(row, again.getPositionForView(row), again.getItemIdAtPosition(again.getPositionForView(row)));
        // executePendingTransactions applies the back at once, so the screen is left before the
        // send's answer is handled.
        home.onBackPressed();
        // the stand-in answers at once; the user's back is taken before that answer, as a slower network gives
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        App.settle(500);
        // On failure, the message names the fragment found on top.
        assertTrue(String.valueOf(App.top(home)), App.top(home) instanceof FragmentInquiryDetailNews);
        assertEquals(1, latest(idaClient, hal.get("id").getAsString()).size());
    }

    /** The client's latest messages with the user, as the IM stand-in keeps them. */
    private static List<Message> latest(RongIMClient client, String userId) throws Exception {
        final List<Message> got = new ArrayList<Message>();
        // A one-element array lets the anonymous callback flip the flag, since a local captured by
        // it must be effectively final.
        final boolean[] answered = {false};
        client.getLatestMessages(Conversation.ConversationType.PRIVATE, userId, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.addAll(messages);
                answered[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                // An error also ends the wait, and the list is then returned empty.
                answered[0] = true;
            }
        });
        assertTrue(App.waitFor(() -> answered[0], 3000));
        return got;
    }
}
