/*
 * Checks the resume form: posting to the talent pool, sending a resume to a recruitment, and
 * refusing fractional work years. The @Before step seeds the resume tag the form's position popup
 * needs. The two fill overloads then share the form filling: one opens the form from the talent
 * pool, the other fills a form already open from any route. Results are read back from the server
 * through App.get, each test with its own phone numbers.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResumeJobTest {

    @Before
    public void resumeChannel() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Painters");
        tag.addProperty("type", "resume");
        tag.addProperty("recommend_order", "1");
        App.server().insert("tags", tag);
    }

    /** Opens the resume form from the talent pool and fills it in. */
    private FragmentAddResume fill(String phone, String title, String years) throws Exception {
        // Logs in, opens the talent pool through btn_qzrck and taps the board's right title
        // button, then leaves the filling to the other overload.
        Activity home = FindSteps.findTab(phone, "Seeker");
        App.tap(home.findViewById(R.id.btn_qzrck));
        FragmentRecruitAndResume pool = App.screen(home, FragmentRecruitAndResume.class);
        App.settle(1000);
        App.tap(pool.getView(), R.id.btn_right_image);
        return fill(home, title, years);
    }

    /** Fills every field the open resume form needs, with the given work years. */
    private FragmentAddResume fill(Activity home, String title, String years) throws Exception {
        // Needs the form already on screen. It serves both the talent pool route and a
        // recruitment's send-resume button.
        FragmentAddResume add = App.screen(home, FragmentAddResume.class);
        App.settle(500);
        App.type(add, R.id.info_title, title);
        App.type(add, R.id.info_name, "Wang Fang");
        App.tap(add.getView(), R.id.rb_female);
        App.tap(add.getView(), R.id.rb_nojob);
        App.type(add, R.id.info_work_years, years);
        App.tap(add.getView(), R.id.tv_salary);
        // The salary choice is a dialog, and its "3000~5000" row is the value asserted after
        // posting.
        App.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3000~5000");
        App.tap(add.getView(), R.id.vs_type);
        // The position popup is read from the private field pdProduct by reflection, so this
        // depends on that field's name.
        Field popField = FragmentAddResume.class.getDeclaredField("pdProduct");
        popField.setAccessible(true);
        App.tapItem(((PopupWindow) popField.get(add)).getContentView(), "Painters");
        // The experience text is entered on a separate screen. Its right title text saves it and
        // returns, so the form is looked up again before it is returned.
        App.tap(add.getView(), R.id.tv_experience);
        FragmentMoretext more = App.screen(home, FragmentMoretext.class);
        App.type(more, R.id.et_message, "Ten years of underglaze work.");
        App.tap(more.getView(), R.id.right_tv);
        return App.screen(home, FragmentAddResume.class);
    }

    @Test
    public void postsAResumeToTheTalentPool() throws Exception {
        FragmentAddResume add = fill("13904000061", "UnderglazePainter", "10");
        App.tap(add.getView(), R.id.btn_publish);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        JsonArray posted = App.get("13904000061", "secret1", "/resumes?name=UnderglazePainter").getAsJsonArray("data");
        assertEquals(1, posted.size());
        JsonObject resume = posted.get(0).getAsJsonObject();
        // Maps the form back to server fields: the tag becomes position, the experience text
        // becomes advantage, and rb_female becomes "女".
        assertEquals("Painters", resume.get("position").getAsString());
        assertEquals("3000~5000", resume.get("salary").getAsString());
        assertEquals("Ten years of underglaze work.", resume.get("advantage").getAsString());
        assertEquals("女", resume.get("gender").getAsString());
        assertEquals("1", resume.get("state").getAsString());
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("内容已提交"));
    }

    /** A seeker sends a resume to a recruitment from its detail page. */
    @Test
    public void sendsAResumeToARecruitment() throws Exception {
        JsonObject recruitment = new JsonObject();
        recruitment.addProperty("name", "Glaze mixer");
        recruitment.addProperty("company_name", "WhiteClay");
        recruitment.add("user", App.server().account("13904000064", "secret1", "Owner"));
        String recruitmentId = App.server().insert("recruitments", recruitment).get("id").getAsString();
        final Activity home = FindSteps.findTab("13904000063", "Applicant");
        App.tap(RecruitmentJobTest.openFromFeed(home, "Glaze mixer").getView(), R.id.btn_send_resume);
        FragmentAddResume add = fill(home, "GlazeMixerCv", "4");
        App.tap(add.getView(), R.id.btn_publish);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        // Resumes sent to a recruitment are read under its owner's phone, through the
        // recruitment's id.
        JsonArray sent = App.get("13904000064", "secret1", "/recruitments_resumes/" + recruitmentId).getAsJsonArray("data");
        assertEquals(1, sent.size());
        assertEquals("GlazeMixerCv", sent.get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("内容已提交"));
    }

    @Test
    public void fractionalWorkYearsAreRefused() throws Exception {
        // "3.5" work years must stop the post, with a toast and no resume stored under that title.
        FragmentAddResume add = fill("13904000062", "HalfYears", "3.5");
        App.tap(add.getView(), R.id.btn_publish);
        App.settle(500);

        assertEquals("工作经验输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.get("13904000062", "secret1", "/resumes?name=HalfYears").getAsJsonArray("data").size());
    }
}
