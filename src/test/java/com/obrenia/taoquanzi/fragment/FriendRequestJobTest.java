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
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 39: a friend request arrives, pushed by the backend, as a system notice; agreeing makes the two friends on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {

    @Test
    public void agreeToAFriendRequest() throws Exception {
        App.server().account("13905003902", "secret1", "Fay");
        Activity home = App.home("13905003901", "Gus");
        String gusId = String.valueOf(com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId());
        String fayAuth = auth("13905003902");
        // the push service starts and the home screen sends the backend this device's push client id
        App.runServices();
        assertTrue(App.waitFor(() -> App.server().user(gusId).has("cid"), 5000));
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", gusId);
        request.addProperty("reason", "Fay here");
        call("POST", "/friends", fayAuth, request);
        // the backend pushes the request to that client; the push service hands it to the app
        App.settle(200);
        App.runServices();

        // the buy tab's message entry, then the system notices
        App.tap(App.tab(home, R.id.tab_buy, FragmentBuy.class), R.id.left_msg_layout);
        App.tapRow(App.screen(home, FragmentMessage.class).getView(), "系统通知");
        final FragmentMessageNotify notify = App.screen(home, FragmentMessageNotify.class);
        assertTrue(App.waitFor(() -> notify.getView().findViewById(R.id.btn_agree) != null
                && notify.getView().findViewById(R.id.btn_agree).isShown(), 5000));
        App.tap(notify, R.id.btn_agree);
        assertTrue(App.waitFor(() -> "同意成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        JsonArray faysFriends = call("GET", "/friends", fayAuth, null).getAsJsonArray("data");
        assertEquals(1, faysFriends.size());
        assertEquals(gusId, faysFriends.get(0).getAsJsonObject().get("id").getAsString());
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
