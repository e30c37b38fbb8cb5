package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
        JsonObject old = new JsonObject();
        old.addProperty("title", "UnpaidKilnBill");
        old.addProperty("content", "Never paid for the kiln.");
        old.addProperty("type", "3");
        old.add("user", App.server().account("13904000022", "secret1", "Witness"));
        App.server().insert("feedbacks", old);
        final Activity home = FindSteps.findTab("13904000021", "Reporter");
        home.findViewById(R.id.btn_bgt).performClick();
        final FragmentExposureStation station = FindSteps.screen(home, FragmentExposureStation.class);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(station.getView()).contains("UnpaidKilnBill");
            }
        }, 5000);
        assertTrue(App.texts(station.getView()).toString(), App.texts(station.getView()).contains("UnpaidKilnBill"));

        station.getView().findViewById(R.id.right_tv).performClick();
        FragmentExposureCommit commit = FindSteps.screen(home, FragmentExposureCommit.class);
        View view = commit.getView();
        ((EditText) view.findViewById(R.id.et_title)).setText("FakeGlaze");
        ((EditText) view.findViewById(R.id.et_content)).setText("Sold lead glaze as lead-free.");
        view.findViewById(R.id.btn_commit).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("内容已提交");
            }
        }, 5000);

        JsonArray sent = FindSteps.get("/feedbacks?title=FakeGlaze", "13904000021").getAsJsonArray("data");
        assertEquals(1, sent.size());
        assertEquals("3", sent.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("13904000021", sent.get(0).getAsJsonObject().get("mobile").getAsString());
    }
}
