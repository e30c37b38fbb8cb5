/*
 * Covers two chat paths end to end, through the app's screens and a Rong IM client standing in for
 * the other member. The first test searches a member by phone number, opens their card and sends a
 * text. It then connects as that member and reads the latest messages of the private conversation
 * to check the text and its sender. The second test has the other member send first and checks
 * that the message list names the sender. The IM token comes from rcToken, which logs in over
 * plain HTTP and trades the access token for an IM token.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Job 37: from a member's card, send a chat message; it reaches that member over IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void textReachesTheOtherMember() throws Exception {
        // Creates the receiving member on the server; the sender is set up by the home call below.
        JsonObject dana = App.server().account("13905003702", "secret1", "Dana");
        Activity home = App.home("13905003701", "Emil");
        // Path to the member's card: find tab, find-friend, search screen, then right_tv submits
        // the typed phone number.
        FragmentFind discover = App.tab(home, R.id.tab_find, FragmentFind.class);
        App.tap(discover, R.id.btn_find_friend);
        App.tap(App.added(home, FragmentFindFriend.class, 3000), R.id.btn_search);
        FragmentUserSearch search = App.added(home, FragmentUserSearch.class, 3000);
        App.type(search, R.id.tv_content, "13905003702");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the test waits for at least one before tapping the first.
        assertTrue(App.waitFor(() -> results.getChildCount() > 0, 5000));
        App.tap(results.getChildAt(0));
        final FragmentUserInfo info = App.added(home, FragmentUserInfo.class, 3000);
        // The card's data loads after it opens; the name must be on screen before the send button
        // is used.
        assertTrue(App.waitFor(() -> App.texts(info.getView()).contains("Dana"), 5000));
        App.tap(info, R.id.btn_sendmsg);

        final FragmentChat chat = App.added(home, FragmentChat.class, 3000);
        // no send button for an empty message
        assertFalse(chat.getView().findViewById(R.id.btn_send).isShown());
        App.type(chat, R.id.tv_content, "Is the frit still available?");
        App.tap(chat, R.id.btn_send);
        // The sent text must show in the chat view within 5 s.
        assertTrue(App.waitFor(() -> App.texts(chat.getView()).contains("Is the frit still available?"), 5000));

        // Dana connects with the IM token the backend gives her and finds the message from Emil
        String emilId = String.valueOf(com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId());
        // The second argument is null, so no connect callback is registered.
        RongIMClient danaClient = RongIMClient.connect(rcToken("13905003702"), null);
        // Filled only by onSuccess below; an error leaves it empty and the wait at the next
        // assertion times out.
        final List<Message> got = new ArrayList<Message>();
        // Reads up to 10 latest messages of the private conversation with the sender, keyed by the
        // sender's user id.
        danaClient.getLatestMessages(Conversation.ConversationType.PRIVATE, emilId, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
        assertTrue(App.waitFor(() -> !got.isEmpty(), 3000));
        // Index 0 is checked because the conversation holds only this one message.
        assertEquals("Is the frit still available?", ((TextMessage) got.get(0).getContent()).getContent());
        assertEquals(emilId, got.get(0).getSenderUserId());
    }

    /** A stranger's message: the conversation row shows the stranger's name, fetched from the server. */
    @Test
    public void aStrangersConversationShowsTheirName() throws Exception {
        App.server().account("13905003704", "secret1", "Olga");
        Activity home = App.home("13905003703", "Piet");
        String me = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId();
        // Waits 1 s after reaching home before the other member sends.
        App.settle(1000);
        // Sends from the other member's own client with all callbacks null, so the send's outcome
        // is observed only through the message list.
        RongIMClient.connect(rcToken("13905003704"), null).sendMessage(Conversation.ConversationType.PRIVATE, me,
                TextMessage.obtain("Kiln for sale"), null, null, null, null);
        // left_msg_layout on the buy tab opens the message list screen.
        App.tap(App.tab(home, R.id.tab_buy, FragmentBuy.class), R.id.left_msg_layout);
        FragmentMessage messages = App.screen(home, FragmentMessage.class);
        assertTrue(App.waitFor(() -> App.texts(messages.getView()).contains("Olga"), 5000));
    }

    /**
     * Makes two requests: a password-grant login, then /users/rctoken with an Authorization header
     * of token_type, a space and access_token. The password is fixed to secret1, so only accounts
     * made with that password work here.
     */
    private static String rcToken(String phone) throws Exception {
        String base = App.server().getBaseUrl();
        JsonObject token = get(base + "/oauth/access_token?grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&username="
                + phone + "&password=secret1", null);
        // Accepts the token either wrapped in data or at the top level of the response.
        JsonObject t = token.has("data") ? token.getAsJsonObject("data") : token;
        JsonObject rc = get(base + "/users/rctoken", t.get("token_type").getAsString() + " " + t.get("access_token").getAsString());
        // The IM token is read from data.access_token of the second response.
        return rc.getAsJsonObject("data").get("access_token").getAsString();
    }

    /**
     * Issues a GET with the versioned Accept header and parses the body as one JSON object. A
     * non-2xx status makes getInputStream throw, and a body that is not an object fails at
     * getAsJsonObject.
     */
    private static JsonObject get(String url, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Accept", "application/vnd.sampleapp.v1+json");
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
