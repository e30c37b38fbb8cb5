/*
 * Sets up the shared starting state for the jobs2 tests. It creates the account on the test
 * server, optionally upgrades it, and only then logs in through the app, so the home activity
 * loads the account in its final grade. To upgrade, vip inserts a grade record, asks for an order
 * on that grade as the member, and marks that order paid on the server.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.app.App;

/** The step the jobs2 tests share: a new install logged in to the home, as a VIP member if asked. */
final class Jobs2Start {

    /** A completed account, the app freshly installed and logged in: returns the home activity. */
    static Activity home(String phone, String password, String name) throws Exception {
        return home(phone, password, name, false);
    }

    /** The same, the account first made a VIP member by a paid grade order (the test pays it). */
    static Activity home(String phone, String password, String name, boolean vip) throws Exception {
        App.server().account(phone, password, name);
        // The upgrade runs before loginToHome so the account is already VIP when the home activity
        // first loads it.
        if (vip) {
            vip(phone, password);
        }
        return App.loginToHome(phone, password);
    }

    /** Makes the account a VIP member by a paid grade order (the test pays it). */
    static void vip(String phone, String password) throws Exception {
        JsonObject grade = new JsonObject();
        grade.addProperty("grade", "2");
        grade.addProperty("price", "1000");
        String gradeId = App.server().insert("grades", grade).get("id").getAsString();
        // The member's own request on the grade, with time=12, returns the order in data.order_id,
        // and that is the id marked paid.
        String order = App.get(phone, password, "/users/grades/" + gradeId + "?time=12").getAsJsonObject("data")
                .get("order_id").getAsString();
        App.server().markPaid(order);
    }
}
