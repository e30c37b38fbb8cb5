package com.obrenia.taoquanzi.fragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.lang.reflect.Field;
import java.time.Duration;

/** Steps the jobs2 tests share: a new install logged in to the home, and waiting with the looper's clock running. */
final class Jobs2Start {

    /** A completed account, the app freshly installed and logged in: returns the home activity. */
    static Activity home(String phone, String password, String name) throws Exception {
        App.server().account(phone, password, name);
        // the preferences singleton outlives a test's application: a new install starts from new preferences
        Field instance = SharePreferenceUtils.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return App.loginToHome(phone, password);
    }

    /** What the backend lists at path (GET, signed in as that account): the reply's data. */
    static JsonArray list(String phone, String password, String path) throws Exception {
        String base = App.server().getBaseUrl();
        OkHttpClient http = new OkHttpClient();
        String body = http.newCall(new Request.Builder().url(base + "/oauth/access_token?grant_type=password&username="
                + phone + "&password=" + password).build()).execute().body().string();
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        body = http.newCall(new Request.Builder().url(base + path).header("Authorization", "Bearer " + token).build())
                .execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
    }

    /** The visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity's top fragment is of this type and has its view. */
    static <T> T top(final Activity activity, final Class<T> type) throws Exception {
        if (!waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return type.isInstance(App.top(activity)) && App.top(activity).getView() != null;
            }
        }, 10000)) {
            throw new AssertionError("no " + type.getSimpleName() + " on top but " + App.top(activity));
        }
        return type.cast(App.top(activity));
    }

    /** A person's pause between taps: FragmentManagerHelper drops a second opening within 500 ms as a double tap. */
    static void pause() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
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
