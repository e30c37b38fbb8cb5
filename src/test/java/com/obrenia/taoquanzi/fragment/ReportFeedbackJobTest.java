package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class ReportFeedbackJobTest {

    @Test
    public void sendsFeedbackFromMyPage() throws Exception {
        Activity home = FindSteps.findTab("13904000041", "Critic");
        home.findViewById(R.id.tab_mine).performClick();
        FindSteps.settle(500);
        home.findViewById(R.id.btn_suggest).performClick();
        FragmentSuggest suggest = FindSteps.screen(home, FragmentSuggest.class);
        ((EditText) suggest.getView().findViewById(R.id.et_content)).setText("SearchIsSlow");
        suggest.getView().findViewById(R.id.btn_commit).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);

        JsonArray sent = FindSteps.get("/feedbacks?content=SearchIsSlow", "13904000041").getAsJsonArray("data");
        assertEquals(1, sent.size());
        JsonObject feedback = sent.get(0).getAsJsonObject();
        assertEquals("2", feedback.get("type").getAsString());
        assertEquals("13904000041", feedback.get("mobile").getAsString());
    }
}
