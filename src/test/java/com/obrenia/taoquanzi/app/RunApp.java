/*
 * Walks the app from its launcher activity to a logged-in home and prints each screen's activity
 * class, its top fragment if there is one, and every text in its window. The account is created on
 * the server first because loginToHome needs it to exist; the phone and password come from system
 * properties, with defaults.
 */
package com.obrenia.taoquanzi.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, runs the app's
 * launcher activity under Robolectric pointed at it, and prints what each screen holds on the way to
 * the home of a demo account (phone -Dphone, password -Dpassword).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Without -Dphone or -Dpassword the run uses 13700000000 and secret1.
        String phone = System.getProperty("phone", "13700000000");
        String password = System.getProperty("password", "secret1");
        App.server().account(phone, password, "演示用户");
        show(App.launch());
        Activity home = App.loginToHome(phone, password);
        show(home);
    }

    private static void show(Activity activity) throws Exception {
        // The condition never holds, so this always waits out the full 500 ms before the screen is
        // read.
        App.waitFor(() -> false, 500);
        System.out.println("== screen: " + activity.getClass().getName()
                + (App.top(activity) == null ? "" : ", top fragment " + App.top(activity).getClass().getSimpleName()));
        System.out.println("   texts: " + App.texts(activity.getWindow().getDecorView()));
    }
}
