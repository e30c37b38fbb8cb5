package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume;
import com.obrenia.taoquanzi.view.ViewInputResume;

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
        Activity home = FindSteps.findTab(phone, "Seeker");
        home.findViewById(R.id.btn_qzrck).performClick();
        FragmentRecruitAndResume pool = App.screen(home, FragmentRecruitAndResume.class);
        App.settle(1000);
        pool.getView().findViewById(R.id.btn_right_image).performClick();
        return fill(home, title, years);
    }

    /** Fills every field the open resume form needs, with the given work years. */
    private FragmentAddResume fill(Activity home, String title, String years) throws Exception {
        FragmentAddResume add = App.screen(home, FragmentAddResume.class);
        App.settle(500);
        ((ViewInputResume) add.getView().findViewById(R.id.info_title)).setText(title);
        ((ViewInputResume) add.getView().findViewById(R.id.info_name)).setText("Wang Fang");
        ((ViewInputResume) add.getView().findViewById(R.id.info_work_years)).setText(years);
        add.getView().findViewById(R.id.tv_salary).performClick();
        ListView salaries = TopicSquareJobTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        salaries.performItemClick(salaries.getChildAt(1), 1, 1);
        add.getView().findViewById(R.id.vs_type).performClick();
        App.settle(300);
        Field popField = FragmentAddResume.class.getDeclaredField("pdProduct");
        popField.setAccessible(true);
        ListView kinds = TopicSquareJobTest.findList(((PopupWindow) popField.get(add)).getContentView());
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        add.getView().findViewById(R.id.tv_experience).performClick();
        FragmentMoretext more = App.screen(home, FragmentMoretext.class);
        ((EditText) more.getView().findViewById(R.id.et_message)).setText("Ten years of underglaze work.");
        more.getView().findViewById(R.id.right_tv).performClick();
        return App.screen(home, FragmentAddResume.class);
    }

    @Test
    public void postsAResumeToTheTalentPool() throws Exception {
        FragmentAddResume add = fill("13904000061", "UnderglazePainter", "10");
        add.getView().findViewById(R.id.btn_publish).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        JsonArray posted = App.get("13904000061", "secret1", "/resumes?name=UnderglazePainter").getAsJsonArray("data");
        assertEquals(1, posted.size());
        JsonObject resume = posted.get(0).getAsJsonObject();
        assertEquals("Painters", resume.get("position").getAsString());
        assertEquals("3000~5000", resume.get("salary").getAsString());
        assertEquals("Ten years of underglaze work.", resume.get("advantage").getAsString());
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
        RecruitmentJobTest.openFromFeed(home, "Glaze mixer").getView().findViewById(R.id.btn_send_resume).performClick();
        FragmentAddResume add = fill(home, "GlazeMixerCv", "4");
        add.getView().findViewById(R.id.btn_publish).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        JsonArray sent = App.get("13904000064", "secret1", "/recruitments_resumes/" + recruitmentId).getAsJsonArray("data");
        assertEquals(1, sent.size());
        assertEquals("GlazeMixerCv", sent.get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("内容已提交"));
    }

    @Test
    public void fractionalWorkYearsAreRefused() throws Exception {
        FragmentAddResume add = fill("13904000062", "HalfYears", "3.5");
        add.getView().findViewById(R.id.btn_publish).performClick();
        App.settle(500);

        assertEquals("工作经验输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.get("13904000062", "secret1", "/resumes?name=HalfYears").getAsJsonArray("data").size());
    }
}
