/*
 * Shared setup for the tests that start on the home's Find tab: the two-argument form first
 * creates the account with password secret1 on the test server, then both forms log in, tap the
 * Find tab and return the home activity.
 */
package com.obrenia.taoquanzi.app;

import android.app.Activity;

import com.obrenia.taoquanzi.R;

/** The step the jobs opened from the home's Find tab share: log in and show the tab. */
public class FindSteps {

    /** Makes the account, logs in and shows the home's Find tab. */
    public static Activity findTab(String phone, String name) throws Exception {
        App.server().account(phone, "secret1", name);
        return findTab(phone);
    }

    /** Logs the account in (password secret1) and shows the home's Find tab. */
    public static Activity findTab(String phone) throws Exception {
        Activity home = App.loginToHome(phone, "secret1");
        App.tap(home.findViewById(R.id.tab_find));
        App.settle(300);
        return home;
    }
}
