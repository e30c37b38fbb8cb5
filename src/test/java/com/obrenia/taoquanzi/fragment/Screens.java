/*
 * Shared steps for the Mine tab job tests: home logs an account in and remembers its id in me,
 * fromMine opens a screen from a Mine tab button, and leave clears the server host properties and
 * the HTTP client that home's setup leaves behind.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;


/** Steps the job tests of the Mine tab share: log in, open a screen from a button of the tab. */
class Screens {

    /** The id of the account the last {@link #home} logged in. */
    static String me;

    /** Logs a new completed account in and returns the home activity. */
    static Activity home(String phone) throws Exception {
        // The display name is "U" plus the phone from index 7 on, so "13905004301" gives "U4301".
        // A phone shorter than seven characters throws.
        me = App.server().account(phone, "secret1", "U" + phone.substring(7)).get("id").getAsString();
        Activity home = App.loginToHome(phone, "secret1");
        if (home == null) {
            throw new AssertionError("the home did not start");
        }
        return home;
    }

    /**
     * App.server() points the app at the stand-in through system properties, which outlive the test
     * class and would send later tests' own HTTP clients to this server: they are cleared after it.
     */
    static void leave() throws Exception {
        System.clearProperty("taopengyou.host_api");
        System.clearProperty("taopengyou.host_web");
        // and the HTTP client keeps the services it made for this server
        java.lang.reflect.Field client = Class.forName("com.obrenia.taopengyou.httpclient.service.HttpClient").getDeclaredField("httpClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Selects the Mine tab, taps the button and returns the screen it opens. */
    static <T extends Fragment> T fromMine(final Activity home, final int button, Class<T> screen) throws Exception {
        // The Mine tab is selected first, because the button is then looked up in the whole
        // window.
        App.tap(home.findViewById(R.id.tab_mine));
        App.tap(home.getWindow().getDecorView(), button);
        return App.screen(home, screen);
    }
}
