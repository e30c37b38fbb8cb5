/*
 * Checks the two ways a user writes to the feedbacks: a suggestion sent from the Mine tab, and a
 * report filed against a recruitment. Both tests log in through FindSteps.findTab, drive the
 * screens, wait for the confirming toast, then query the sender's feedbacks from the server under
 * their own phone. The report test reuses RecruitmentJobTest.openFromFeed to reach the
 * recruitment's detail screen.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportFeedbackJobTest {

    @Test
    public void sendsFeedbackFromMyPage() throws Exception {
        Activity home = FindSteps.findTab("13904000041", "Critic");
        App.tap(App.tab(home, R.id.tab_mine, FragmentMine.class), R.id.btn_suggest);
        FragmentSuggest suggest = App.screen(home, FragmentSuggest.class);
        App.type(suggest, R.id.et_content, "SearchIsSlow");
        App.tap(suggest, R.id.btn_commit);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));

        // The unique content finds the one suggestion. It must be stored with type "2" and the
        // sender's phone as mobile.
        JsonArray sent = App.get("13904000041", "secret1", "/feedbacks?content=SearchIsSlow").getAsJsonArray("data");
        assertEquals(1, sent.size());
        JsonObject feedback = sent.get(0).getAsJsonObject();
        assertEquals("2", feedback.get("type").getAsString());
        assertEquals("13904000041", feedback.get("mobile").getAsString());
    }

    /** A recruitment opened from the Find feed is reported as false information. */
    @Test
    public void reportsARecruitment() throws Exception {
        JsonObject recruitment = new JsonObject();
        recruitment.addProperty("name", "Too good to be true");
        recruitment.addProperty("company_name", "ShadyKiln");
        // The recruitment belongs to a different account from the one that reports it.
        recruitment.add("user", App.server().account("13904000043", "secret1", "Shady"));
        App.server().insert("recruitments", recruitment);
        final Activity home = FindSteps.findTab("13904000042", "Watcher");
        final FragmentRecruitDetail detail = RecruitmentJobTest.openFromFeed(home, "Too good to be true");
        // The report control gets its click listener only after the detail has loaded, so an
        // earlier tap would do nothing.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return detail.getView().findViewById(R.id.content_report).hasOnClickListeners();
            }
        }, 5000);
        App.tap(detail, R.id.content_report);
        final android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager();
        // The report screen is found by its canonical class name as tag. The wait needs both the
        // fragment and its view, since the taps below need the view.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return fm.findFragmentByTag(FragmentReport.class.getCanonicalName()) != null
                        && fm.findFragmentByTag(FragmentReport.class.getCanonicalName()).getView() != null;
            }
        }, 3000);
        FragmentReport report = (FragmentReport) fm.findFragmentByTag(FragmentReport.class.getCanonicalName());
        App.tap(report, R.id.rbt1);
        App.tap(report, R.id.btn_commit);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "举报已提交".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));

        // Filtered by type and the reporter's phone. The stored content is the reason text that
        // rbt1 stands for.
        JsonArray sent = App.get("13904000042", "secret1", "/feedbacks?type=8&mobile=13904000042").getAsJsonArray("data");
        assertEquals(1, sent.size());
        assertEquals("虚假信息", sent.get(0).getAsJsonObject().get("content").getAsString());
    }
}
