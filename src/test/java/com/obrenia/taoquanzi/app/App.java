/*
 * Test driver that runs the whole app inside Robolectric. server() starts one BackendServer per
 * JVM and points the host properties at it. launch() resets the app's static singletons once per
 * test application and starts ActivityStart, and next() builds each activity the app asks to
 * start. The other helpers act like a user on those screens, finding views by id or text, checking
 * that they can be reached, then tapping or typing. Meanwhile waitFor keeps the main looper
 * running and gives HTTP threads real time to answer.
 */
package com.obrenia.taoquanzi.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.activity.ActivityStart;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongCloud;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as it starts: the backend stand-in on this machine, the launcher activity from the
 * manifest, and each activity that the app starts in turn.
 */
public class App {

    /**
     * Started on first use and shared by every later test in the JVM; it is never stopped here.
     */
    private static BackendServer server;
    /** The application last set up afresh: each test has its own. */
    private static Application setUp;

    /**
     * Starts the server and seeds it with an android versions row on the first call only, but
     * points the three taopengyou.host_* properties at its base URL on every call.
     */
    public static BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start();
            // The backend's own data: its latest Android release is the one under test.
            JsonObject version = new JsonObject();
            version.addProperty("platform", "android");
            version.addProperty("version", "2.6.1");
            version.addProperty("update", "25");
            server.insert("versions", version);
        }
        System.setProperty("taopengyou.host_api", server.getBaseUrl());
        System.setProperty("taopengyou.host_web", server.getBaseUrl());
        System.setProperty("taopengyou.host_log", server.getBaseUrl());
        return server;
    }

    /**
     * Robolectric gives each test a new application but keeps the classes' static state: the app's
     * singletons are emptied and the application set up again, as a new process would be.
     */
    private static final String[] SINGLETONS = {
            "com.obrenia.taoquanzi.utils.SharePreferenceUtils", "com.obrenia.taoquanzi.manager.UserInfoHelper",
            "com.obrenia.taoquanzi.manager.AddressManager", "com.obrenia.taoquanzi.CacheManagerHelper",
            "com.obrenia.taoquanzi.manager.PushDataManager", "com.obrenia.taoquanzi.manager.PushHandleManager",
            "com.obrenia.taoquanzi.manager.PatchFixManager",
            "com.obrenia.taoquanzi.FragmentManagerHelper", "com.obrenia.taoquanzi.im.IMHelper",
            "com.obrenia.taoquanzi.im.Notifier",
            "com.gallalia.im.cache.IMSQLiteHelper", "com.obrenia.taoquanzi.framework.hotfix.HotFix",
            "com.android.util.NetworkBroadcast", "com.obrenia.taopengyou.httpclient.service.HttpClient"};

    /**
     * For each listed class, loaded without running its static initialiser, clears every static
     * non-final field whose type is the class itself or ends in IMClient. For example, a static
     * UserInfoHelper field inside UserInfoHelper is set to null, while a static final field or a
     * static String is left alone. RongCloud, the channel map and the event bus are then reset.
     */
    private static Application newProcess() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name, false, App.class.getClassLoader()).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == field.getDeclaringClass() || field.getType().getName().endsWith("IMClient"))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        RongCloud.reset();
        // the channel managers are kept per type in a static map
        com.obrenia.taoquanzi.manager.ChannelManage.map.clear();
        // the bus of the earlier test still holds that test's screens as subscribers
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the default instance null, the next EventBus.getDefault() builds a fresh bus.
        bus.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs again on the same application object, so what it sets up is rebuilt into
        // the emptied singletons.
        app.onCreate();
        return app;
    }

    /** Launches ActivityStart with storage allowed and follows it to the activity it hands over to. */
    public static Activity launch() throws Exception {
        // server() runs first so the host properties are set before the app starts its first
        // screen.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Only the first launch in a test resets the process; a later launch in the same test
        // keeps the singletons, as reopening a running app would.
        if (app != setUp) {
            newProcess();
            setUp = app;
        }
        // Both storage permissions are granted before the start screen is created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        return start;
    }

    /** Starts the program again as a new process would (its singletons and IM connection gone, what it stored kept). */
    public static Activity restart() throws Exception {
        // Clears the singletons before launch, which then sees the same application and does not
        // clear them a second time.
        newProcess();
        return launch();
    }

    /** A new account (password secret1) logged in from the program's start; returns the home activity. */
    public static Activity home(String phone, String name) throws Exception {
        server().account(phone, "secret1", name);
        return loginToHome(phone, "secret1");
    }

    /**
     * Launches the app on a new install and logs in through the guide, the login screen and the
     * agreement a first login shows; returns the home activity.
     */
    public static Activity loginToHome(String phone, String password) throws Exception {
        Activity start = launch();
        settle(300);
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_guide);
        // A start that shows no guide (no pager, or a pager with no adapter) goes straight to
        // waiting for the next activity.
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle(50);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    // performClick clicks here without tap's 550 ms wait and reach check.
                    pager.getChildAt(i).performClick();
                }
            }
        }
        // Waits up to 10 s for the activity the guide starts, then logs in from it.
        return loginToHome(next(10000), phone, password);
    }

    /** Logs in from the login screen, through the agreement a first login shows; returns the home activity. */
    public static Activity loginToHome(final Activity login, String phone, String password) throws Exception {
        logIn(login, phone, password);
        // Each poll first checks whether an activity start is pending, and peek leaves it queued
        // so next(1000) below can take it. Otherwise the agreement button is tapped whenever it is
        // shown, and polling goes on for up to 15 s.
        waitFor(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return true;
            }
            View agree = login.findViewById(R.id.btn_agree);
            if (agree != null && agree.isShown()) {
                tap(agree);
            }
            return false;
        }, 15000);
        return next(1000);
    }

    /** Types the phone and password into the login screen and taps the login button. */
    public static void logIn(Activity login, String phone, String password) throws Exception {
        // Gives the login screen 300 ms of looper time before typing, so the work it posted on
        // creation has run.
        settle(300);
        View root = login.getWindow().getDecorView();
        type(root, R.id.username, phone);
        type(root, R.id.password, password);
        tap(root, R.id.btn_login);
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with real time (so that the
     * delayed posts the screens make come due), letting the HTTP threads answer meanwhile.
     */
    public static boolean waitFor(Condition condition, long millis) throws Exception {
        // Each round runs 20 ms of looper time, checks the condition, then sleeps 20 ms of real
        // time for background threads. On timeout it returns false without failing, so callers
        // that need the condition must assert on the result.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * A check that may throw, so assertions or lookups can run inside the wait.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper for a while, so that HTTP answers and delayed posts arrive. */
    public static void settle(long millis) throws Exception {
        // A condition that never holds turns waitFor into a plain pause of millis.
        waitFor(() -> false, millis);
    }

    /** Taps a view as a person would: not within the half second in which the app drops a second navigation. */
    public static void tap(View view) throws Exception {
        settle(550);
        reach(view);
        view.performClick();
        // The 50 ms after the click lets the work it posts run before the caller goes on.
        settle(50);
    }

    /**
     * Fails unless a finger can touch the view: shown, enabled, with a width and height of its own, and
     * inside the window once the scrolling views around it have scrolled to it.
     */
    public static void reach(View view) throws Exception {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(name(view) + " is not shown or not enabled");
        }
        // With immediate true, scrolling parents jump straight to the view, so the check after a
        // short settle sees the scrolled position.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(50);
        Rect seen = new Rect();
        // A zero width or height, or no part visible in the window, counts as out of reach, and
        // the message lists the screen's texts.
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(seen)) {
            throw new AssertionError(name(view) + " (" + view.getWidth() + "x" + view.getHeight()
                    + ") is out of a finger's reach in " + texts(view.getRootView()));
        }
    }

    /**
     * Describes a view for failure messages: its class, its id's entry name when it has one, and
     * its text when it is a TextView, e.g. EditText password "secret1".
     */
    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? "" : " "
                + view.getResources().getResourceEntryName(view.getId())) + text;
    }

    /** Types the text into the field with the id (or the first field inside that view), as a finger and keyboard would. */
    public static void type(View root, int id, String text) throws Exception {
        // shown waits up to 8 s; if the view with the id is not itself an EditText, the first
        // visible EditText inside it is used.
        View found = shown(root, id);
        EditText field = found instanceof EditText ? (EditText) found : view(found, EditText.class);
        if (field == null) {
            throw new AssertionError(name(found) + " is no text field");
        }
        reach(field);
        // Focus is taken before the text is set, as a finger touching the field would.
        field.requestFocus();
        field.setText(text);
        settle(50);
    }

    public static void type(Fragment fragment, int id, String text) throws Exception {
        type(fragment.getView(), id, text);
    }

    /** Waits until the view with the id is shown under root, then taps it. */
    public static void tap(View root, int id) throws Exception {
        tap(shown(root, id));
    }

    /** Waits until the view with the id is shown under root and returns it; fails when there is none. */
    private static View shown(final View root, final int id) throws Exception {
        // The wait's outcome is not checked here: a view that exists but never showed is still
        // returned, and the caller's reach then fails on it.
        waitFor(() -> root.findViewById(id) != null && root.findViewById(id).isShown(), 8000);
        if (root.findViewById(id) == null) {
            throw new AssertionError("no view " + id + " in " + texts(root));
        }
        return root.findViewById(id);
    }

    public static void tap(Fragment fragment, int id) throws Exception {
        tap(fragment.getView(), id);
    }

    /** Waits until a visible view under root shows the text, then taps it. */
    public static void tap(final View root, final String text) throws Exception {
        waitFor(() -> withText(root, text) != null, 8000);
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        tap(v);
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    public static void tapRow(View root, String text) throws Exception {
        // There is no waiting here: the text must already be shown, and the walk climbs the
        // parents until one has a click listener, such as the row around a label.
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Taps the row of a list (an AdapterView's item) that shows this text, as a finger on it would. */
    public static void tapItem(View root, String text) throws Exception {
        waitFor(() -> withText(root, text) != null, 8000);
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the list's direct child, the row view whose position the list can report.
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        settle(550);
        reach(v);
        // performItemClick goes through the list's item click listener, the path a touch on a row
        // takes, rather than a click on the row view itself.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle(50);
    }

    /** Fails when a text the screen shows is a placeholder name (lower-case latin words such as "rbtn left"). */
    public static void assertNoPlaceholders(View root) {
        for (String text : texts(root)) {
            // Matches one or more lower-case latin words joined by single spaces, so "rbtn left"
            // and even a lone "ok" fail, while "OK" or any text with digits or other characters
            // passes.
            if (text.matches("[a-z]+( [a-z]+)*")) {
                throw new AssertionError("placeholder text \"" + text + "\" in " + texts(root));
            }
        }
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() throws Exception {
        // The latest dialog must be an AlertDialog with a positive button, and the tap goes
        // through the usual wait and reach check.
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
    }

    /** Taps the home's plus button and, in the publish menu it shows, the entry with this label. */
    public static void publish(Activity home, String label) throws Exception {
        tap(home.getWindow().getDecorView(), R.id.tab_add);
        // The menu is taken to be the latest dialog, and tapRow does not wait, so the label must
        // be shown once the plus tap has settled.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** Taps a home tab and returns its fragment. */
    public static <T extends Fragment> T tab(Activity home, int tabId, Class<T> type) throws Exception {
        tap(home.findViewById(tabId));
        return added(home, type, 3000);
    }

    /**
     * Waits until a fragment of the type is the top one with its view, and past the half second in which
     * FragmentManagerHelper drops a second page opened after it.
     */
    public static <T extends Fragment> T screen(final Activity activity, final Class<T> type) throws Exception {
        if (!waitFor(() -> type.isInstance(top(activity)) && top(activity).getView() != null, 10000)) {
            throw new AssertionError(type.getSimpleName() + " did not open; top is " + top(activity));
        }
        // Settling 600 ms clears that half second before the caller's next step.
        settle(600);
        return type.cast(top(activity));
    }

    /** Waits until a fragment of the type is added anywhere in the activity, with its view. */
    public static <T extends Fragment> T added(Activity activity, final Class<T> type, long millis) throws Exception {
        final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Returns null when no such fragment has a view before the time runs out, since the wait's
        // result is not checked.
        waitFor(() -> fragment(fm, type) != null && fragment(fm, type).getView() != null, millis);
        return fragment(fm, type);
    }

    /** The added fragment of the type at any depth, or null. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Depth first: each fragment is tested before the fragments inside it, in the manager's
        // list order, and null entries or fragments no longer added are skipped.
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first visible view of the class under root, or null. */
    public static <T extends View> T view(View root, Class<T> type) {
        // A view that is not VISIBLE hides its whole subtree from the search, even a child that is
        // itself VISIBLE.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = view(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The visible view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the full text as a string, so a label is not found inside a longer text.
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

    /** The backend's reply to GET path, signed in as that account. */
    public static JsonObject get(String phone, String password, String path) throws Exception {
        return call(phone, password, "GET", path, null);
    }

    /** The backend's reply to a request (a JSON body or none), signed in as that account. */
    public static JsonObject call(String phone, String password, String method, String path, JsonObject json) throws Exception {
        String base = server().getBaseUrl();
        // Uses a new client and a fresh token for each call: the password grant runs first, and
        // its data.access_token becomes the bearer token.
        OkHttpClient http = new OkHttpClient();
        String body = http.newCall(new Request.Builder().url(base + "/oauth/access_token?grant_type=password&username="
                + phone + "&password=" + password).build()).execute().body().string();
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        // A null json sends no body, as GET needs, and the reply is parsed as a JSON object
        // whatever its HTTP status.
        body = http.newCall(new Request.Builder().url(base + path).header("Accept", "application/vnd.sampleapp.v1+json")
                .header("Authorization", "Bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** What the backend lists at path (GET, signed in as that account): the reply's data. */
    public static JsonArray list(String phone, String password, String path) throws Exception {
        return get(phone, password, path).getAsJsonArray("data");
    }

    /**
     * Runs the services the app has started since, as the phone would (an IntentService handles its
     * intent, another service gets its start command), until none is left.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent intent;
        // getNextStartedService takes each intent off the queue, so services started by the ones
        // run here are run in turn until the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // handleIntent runs the service's work on this thread, so it has finished when the
                // loop goes on.
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            }
            settle(20);
        }
    }

    /** Waits for the next activity the app starts and brings it up. */
    public static Activity next(long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Unlike peek, getNextStartedActivity removes the intent, so each call brings up
                // one start and leaves later ones queued for later calls.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        if (started[0] == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        // The activity is built from the app's own intent, so its extras reach it, and idling
        // afterwards runs what it posted while starting.
        Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The fragment on top of the activity's main content. */
    public static Fragment top(Activity activity) {
        // Reads only the activity's own manager, not child managers, and the last added,
        // non-hidden fragment in its list is taken.
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        Fragment top = null;
        for (Fragment f : fragments) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                top = f;
            }
        }
        return top;
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        // Depth first, so texts come in layout order; empty texts and everything under a view that
        // is not VISIBLE are left out, while an EditText's typed text counts.
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
