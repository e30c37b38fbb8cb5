package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.manager.PushDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 39: a friend request arrives as a system notice; agreeing makes the two friends on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {

    @Test
    public void agreeToAFriendRequest() throws Exception {
        JsonObject fay = App.server().account("13905003902", "secret1", "Fay");
        Activity home = App.home("13905003901", "Gus");
        String gusId = String.valueOf(com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId());
        String fayAuth = auth("13905003902");
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", gusId);
        request.addProperty("reason", "Fay here");
        call("POST", "/friends", fayAuth, request);

        // the push service hands the notice over as the push receiver does for a stored (non-notify) push
        JsonObject notice = new JsonObject();
        notice.addProperty("id", fay.get("id").getAsString());
        notice.addProperty("type", "sys");
        notice.addProperty("child_type", "friend_notice");
        notice.addProperty("action", "apply");
        notice.addProperty("name", "Fay");
        notice.addProperty("content", "Fay here");
        PushDataManager.getInstance().addNewMessage(RuntimeEnvironment.getApplication(), new Gson().fromJson(notice, Push.class));

        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_PUSH_TYPE", "sys");
        App.waitFor(() -> false, 600);
        FragmentManagerHelper.getInstance().addFragment(App.added(home, FragmentHome.class, 1000),
                FragmentMessageNotify.class, FragmentMessageNotify.class.getCanonicalName(), arg);
        final FragmentMessageNotify notify = App.added(home, FragmentMessageNotify.class, 3000);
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
