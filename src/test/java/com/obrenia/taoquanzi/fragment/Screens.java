package com.obrenia.taoquanzi.fragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;

import java.time.Duration;

/** Steps the job tests of the Mine tab share: log in, tap a button of the tab, wait for a screen, tap a text. */
class Screens {

    /** The id of the account the last {@link #home} logged in. */
    static String me;

    /** Logs a new completed account in and returns the home activity. */
    static Activity home(String phone) throws Exception {
        fresh();
        me = App.server().account(phone, "secret1", "U" + phone.substring(7)).get("id").getAsString();
        Activity home = App.loginToHome(phone, "secret1");
        if (home == null) {
            throw new AssertionError("the home did not start");
        }
        return home;
    }

    /**
     * Each test has a new application, but the app's singletons live on in the test JVM holding the
     * last test's preferences (guide seen, token stored), user, fragment host and event subscribers
     * (the last test's screens): they are dropped
     * here, so that they are built anew from the new application.
     */
    static void fresh() throws Exception {
        String[][] singletons = {
                {"com.obrenia.taoquanzi.utils.SharePreferenceUtils", "Instance"},
                {"com.obrenia.taoquanzi.manager.UserInfoHelper", "instance"},
                {"com.obrenia.taoquanzi.CacheManagerHelper", "instance"},
                {"com.obrenia.taoquanzi.FragmentManagerHelper", "instance"},
                {"de.greenrobot.event.EventBus", "defaultInstance"}};
        for (String[] s : singletons) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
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
        home.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> home.findViewById(button) != null && home.findViewById(button).isShown(), 3000);
        home.findViewById(button).performClick();
        return await(home, screen);
    }

    /**
     * Like App.waitFor, and lets the main looper's clock run on, so that the delayed posts the
     * screens make (list loads after 200 or 500 ms, layout frames) come due.
     */
    static boolean waitFor(App.Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static <T extends Fragment> T await(final Activity home, final Class<T> screen) throws Exception {
        waitFor(() -> screen.isInstance(App.top(home)) && App.top(home).getView() != null, 8000);
        if (!screen.isInstance(App.top(home))) {
            throw new AssertionError(screen.getSimpleName() + " did not open; top is " + App.top(home));
        }
        // FragmentManagerHelper drops a navigation within 500 ms of the last one (a fast double tap)
        waitFor(() -> false, 600);
        return screen.cast(App.top(home));
    }

    /** Waits until a visible view shows the text, then taps it. */
    static void tap(final View root, final String text) throws Exception {
        waitFor(() -> find(root, text) != null, 8000);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + App.texts(root));
        }
        v.performClick();
    }

    /** Waits until the view with this id is shown, then taps it. */
    static void tapId(final View root, final int id) throws Exception {
        waitFor(() -> root.findViewById(id) != null && root.findViewById(id).isShown(), 8000);
        if (root.findViewById(id) == null) {
            throw new AssertionError("no view " + id + " in " + App.texts(root));
        }
        root.findViewById(id).performClick();
    }

    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
