package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.gallalia.im.mode.IMUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.http.mode.common.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        JsonObject hal = App.server().account("13905004002", "secret1", "Hal");
        JsonObject ida = App.server().account("13905004001", "secret1", "Ida");
        String halAuth = auth("13905004002");
        JsonObject request = new JsonObject();
        request.add("friend_id", ida.get("id"));
        call("POST", "/friends", halAuth, request);
        call("GET", "/friends/" + hal.get("id").getAsString() + "/apply", auth("13905004001"), null);

        Activity home = App.loginToHome("13905004001", "secret1");
        Bundle arg = new Bundle();
        // as the buy request's share menu puts it
        arg.putSerializable("sharedata", new ShareData("7", "inquiry", "求购:Glaze frit", "数量：若干", null, null));
        App.waitFor(() -> false, 600);
        FragmentManagerHelper.getInstance().addFragment(App.added(home, FragmentHome.class, 1000),
                FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
        final FragmentShareToContacts share = App.added(home, FragmentShareToContacts.class, 3000);
        final ListView list = (ListView) share.getView().findViewById(R.id.listview);
        final int[] at = {-1};
        assertTrue(App.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof IMUser && "Hal".equals(((IMUser) item).getUserName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 5000));
        list.performItemClick(null, at[0], 0);
        assertTrue(App.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        RongIMClient halClient = RongIMClient.connect(rcToken(halAuth), null);
        final List<Message> got = new ArrayList<Message>();
        halClient.getLatestMessages(Conversation.ConversationType.PRIVATE, ida.get("id").getAsString(), 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
        assertTrue(App.waitFor(() -> !got.isEmpty(), 3000));
        assertEquals("求购:Glaze frit", ((RichContentMessage) got.get(0).getContent()).getTitle());
    }

    private static String rcToken(String auth) throws Exception {
        return call("GET", "/users/rctoken", auth, null).getAsJsonObject("data").get("access_token").getAsString();
    }

    private static String auth(String phone) throws Exception {
        JsonObject token = call("GET", "/oauth/access_token?grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&username="
                + phone + "&password=secret1", null, null);
        JsonObject t = token.has("data") ? token.getAsJsonObject("data") : token;
        return t.get("token_type").getAsString() + " " + t.get("access_token").getAsString();
    }

    private static JsonObject call(String method, String path, String auth, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(App.server().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/vnd.sampleapp.v1+json");
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
