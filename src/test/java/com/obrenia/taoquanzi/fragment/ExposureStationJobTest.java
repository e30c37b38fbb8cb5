/*
 * Checks the exposure station reached from the find tab: it lists an exposure seeded on the
 * server, posts a new one through its form, and takes a vote and a comment on an opened exposure.
 * Each test seeds a feedbacks record of type 3 that carries a user object, then drives the
 * screens. Server state is read back with the reporting account's credentials. Several waits
 * ignore their result and are followed by an assertion that prints the screen's texts if it fails.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExposureStationJobTest {

    @Test
    public void stationListsExposuresAndPostsANewOne() throws Exception {
        // A seeded exposure of type 3 with an author account attached, which the station must
        // list.
        JsonObject old = new JsonObject();
        old.addProperty("title", "UnpaidKilnBill");
        old.addProperty("content", "Never paid for the kiln.");
        old.addProperty("type", "3");
        old.add("user", App.server().account("13904000022", "secret1", "Witness"));
        App.server().insert("feedbacks", old);
        // A new account's home, with the find tab shown; btn_bgt on it opens the station.
        final Activity home = FindSteps.findTab("13904000021", "Reporter");
        App.tap(home.findViewById(R.id.btn_bgt));
        final FragmentExposureStation station = App.screen(home, FragmentExposureStation.class);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(station.getView()).contains("UnpaidKilnBill");
            }
        }, 5000);
        // The texts are passed as the failure message, so a failed check shows what the station
        // listed.
        assertTrue(App.texts(station.getView()).toString(), App.texts(station.getView()).contains("UnpaidKilnBill"));

        // The title bar's right image opens the form for a new exposure.
        App.tap(station, R.id.btn_right_image);
        FragmentExposureCommit commit = App.screen(home, FragmentExposureCommit.class);
        View view = commit.getView();
        App.type(view, R.id.et_title, "FakeGlaze");
        App.type(view, R.id.et_content, "Sold lead glaze as lead-free.");
        App.tap(view, R.id.btn_commit);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // String.valueOf turns a missing toast into "null", so the check fails and does
                // not throw; only the toast's prefix is compared.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("内容已提交");
            }
        }, 5000));

        // Finds the new exposure by its title; exactly one must exist.
        JsonArray sent = App.get("13904000021", "secret1", "/feedbacks?title=FakeGlaze").getAsJsonArray("data");
        assertEquals(1, sent.size());
        // The form posts type 3, like the seeded record, and fills in the reporter's phone number
        // as mobile.
        assertEquals("3", sent.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("13904000021", sent.get(0).getAsJsonObject().get("mobile").getAsString());
    }

    /** An exposure opened from the station gets a vote and a comment. */
    @Test
    public void votesAndCommentsOnAnExposure() throws Exception {
        JsonObject exposure = new JsonObject();
        exposure.addProperty("title", "CrackedTiles");
        exposure.addProperty("content", "Every tile cracked in the first frost.");
        exposure.addProperty("type", "3");
        exposure.add("user", App.server().account("13904000024", "secret1", "Builder"));
        // The id is kept to read votes and comments back from the server.
        String exposureId = App.server().insert("feedbacks", exposure).get("id").getAsString();
        final Activity home = FindSteps.findTab("13904000023", "Neighbour");
        App.tap(home.findViewById(R.id.btn_bgt));
        final FragmentExposureStation station = App.screen(home, FragmentExposureStation.class);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(station.getView()).contains("CrackedTiles");
            }
        }, 5000);
        View item = App.withText(station.getView(), "CrackedTiles");
        // Climbs to the list item's root view, the direct child of the RecyclerView, so the tap
        // reaches the item's click handler.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        App.tap(item);
        final FragmentExposureDetail detail = App.screen(home, FragmentExposureDetail.class);
        // btn_dz casts the vote; the comment is then typed and sent from the same screen.
        App.tap(detail, R.id.btn_dz);
        App.type(detail, R.id.et_content, "Same here.");
        App.tap(detail, R.id.btn_send);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(detail.getView()).contains("Same here.");
            }
        }, 5000);

        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("Same here."));
        // One vote shows as 1 both on screen and in the server's votes field, and the server holds
        // exactly one comment.
        assertEquals("1", ((android.widget.TextView) detail.getView().findViewById(R.id.vote)).getText().toString());
        assertEquals(1, App.get("13904000023", "secret1", "/feedbacks/" + exposureId).getAsJsonObject("data").get("votes").getAsInt());
        assertEquals(1, App.get("13904000023", "secret1", "/feedbacks/" + exposureId + "/comments").getAsJsonArray("data").size());
    }
}
