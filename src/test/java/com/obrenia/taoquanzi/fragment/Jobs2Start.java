package com.obrenia.taoquanzi.fragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.app.App;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.time.Duration;

/** TEMP for jobs2 tests: a completed account that has agreed to the user agreement, logged in to the home. */
final class Jobs2Start {
    static Activity home(String phone, String password, String name) throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("platform", "android");
        version.addProperty("version", "2.6.1");
        version.addProperty("update", "25");
        App.server().insert("versions", version);
        App.server().account(phone, password, name);
        String base = App.server().getBaseUrl();
        OkHttpClient http = new OkHttpClient();
        String body = http.newCall(new Request.Builder().url(base + "/oauth/access_token?grant_type=password&username="
                + phone + "&password=" + password).build()).execute().body().string();
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        http.newCall(new Request.Builder().url(base + "/users").header("Authorization", "Bearer " + token)
                .patch(RequestBody.create(MediaType.parse("application/json"), "{\"agree\":\"1\"}")).build()).execute().body().close();
        // the preferences singleton outlives a test's application: a new install starts from new preferences
        java.lang.reflect.Field instance = com.obrenia.taoquanzi.utils.SharePreferenceUtils.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return App.loginToHome(phone, password);
    }

    /** Like App.waitFor, but lets the main looper's clock run too, so that delayed posts come due. */
    static boolean waitFor(final App.Condition condition, long millis) throws Exception {
        return App.waitFor(new App.Condition() {
            @Override
            public boolean holds() throws Exception {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.holds();
            }
        }, millis);
    }
}
