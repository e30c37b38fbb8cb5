package com.obrenia.taoquanzi.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.activity.ActivityStart;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.obrenia.taoquanzi.view.ViewUserName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongCloud;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as it starts: the backend stand-in on this machine, the launcher activity from the
 * manifest, and each activity that the app starts in turn.
 */
public class App {

    private static BackendServer server;
    /** The application last set up afresh: each test has its own. */
    private static Application setUp;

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
            "com.gallalia.im.cache.IMSQLiteHelper", "com.obrenia.taoquanzi.framework.hotfix.HotFix"};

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
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** Launches ActivityStart with storage allowed and follows it to the activity it hands over to. */
    public static Activity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        if (app != setUp) {
            newProcess();
            setUp = app;
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        return start;
    }

    /**
     * Launches the app on a new install and logs in through the guide and the login screen; returns
     * the home activity.
     */
    public static Activity loginToHome(String phone, String password) throws Exception {
        Activity start = launch();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 300);
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Activity login = next(5000);
        logIn(login, phone, password);
        return next(15000);
    }

    /** Types the phone and password into the login screen and taps the login button. */
    public static void logIn(Activity login, String phone, String password) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 300);
        ((ViewUserName) login.findViewById(R.id.username)).setText(phone);
        ViewGroup passwordView = (ViewGroup) login.findViewById(R.id.password);
        for (int i = 0; i < passwordView.getChildCount(); i++) {
            if (passwordView.getChildAt(i) instanceof EditText) {
                ((EditText) passwordView.getChildAt(i)).setText(password);
            }
        }
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the main looper until the condition holds, letting the HTTP threads answer meanwhile. */
    public static boolean waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits for the next activity the app starts and brings it up. */
    public static Activity next(long millis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        if (started[0] == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The fragment on top of the activity's main content. */
    public static Fragment top(Activity activity) {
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
