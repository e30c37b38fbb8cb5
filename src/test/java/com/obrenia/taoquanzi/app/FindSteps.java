package com.obrenia.taoquanzi.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import com.obrenia.taoquanzi.R;

/** Steps the jobs opened from the home's Find tab share: log in, show the tab, wait for a screen. */
public class FindSteps {

    /** Makes the account, logs in and shows the home's Find tab. */
    public static Activity findTab(String phone, String name) throws Exception {
        App.server().account(phone, "secret1", name);
        return findTab(phone);
    }

    /** Logs the account in (password secret1) and shows the home's Find tab. */
    public static Activity findTab(String phone) throws Exception {
        // The channel managers are kept per type in a static map: a new process starts without them.
        com.obrenia.taoquanzi.manager.ChannelManage.map.clear();
        Activity home = App.loginToHome(phone, "secret1");
        home.findViewById(R.id.tab_find).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 300);
        return home;
    }

    /** Waits until a fragment of the type is the top one and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(final Activity activity, final Class<T> type) throws Exception {
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return type.isInstance(App.top(activity)) && App.top(activity).getView() != null;
            }
        }, 3000);
        Fragment top = App.top(activity);
        if (!type.isInstance(top)) {
            throw new AssertionError("top is " + top + ", not " + type.getSimpleName());
        }
        // FragmentManagerHelper drops a second page opened within 500 ms of the last one
        settle(550);
        return (T) top;
    }

    /** Runs the main looper for a while so that HTTP answers arrive. */
    public static void settle(long millis) throws Exception {
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, millis);
    }

    /** What the backend answers to a GET on the path for the account (logged in over plain HTTP). */
    public static JsonObject get(String path, String phone) throws Exception {
        String base = App.server().getBaseUrl();
        JsonObject token = read(base + "/oauth/access_token?grant_type=password&username=" + phone
                + "&password=secret1&client_id=x&client_secret=x", null);
        JsonObject data = token.has("data") ? token.getAsJsonObject("data") : token;
        return read(base + path, "Bearer " + data.get("access_token").getAsString());
    }

    private static JsonObject read(String url, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Accept", "application/vnd.sampleapp.v1+json");
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        InputStream in = c.getInputStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
