package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.view.ViewInputInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentJobTest {

    /** A member below VIP posts a recruitment; it goes to review and the VIP/share offer shows. */
    @Test
    public void postsARecruitmentFromTheRecruitmentBoard() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Kilns");
        tag.addProperty("type", "recruitment");
        tag.addProperty("recommend_order", "1");
        App.server().insert("tags", tag);
        Activity home = FindSteps.findTab("13904000051", "Hirer");
        home.findViewById(R.id.btn_zpdq).performClick();
        com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume board =
                App.screen(home, com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume.class);
        App.settle(1000);
        board.getView().findViewById(R.id.btn_right_image).performClick();
        FragmentAddRecruitment add = App.screen(home, FragmentAddRecruitment.class);
        App.settle(500);
        type(add, R.id.info_company, "RedClayCo");
        type(add, R.id.info_job, "Kiln operator");
        type(add, R.id.info_count, "2");
        type(add, R.id.info_place, "Foshan");
        type(add, R.id.info_contact, "Mr Chen");
        add.getView().findViewById(R.id.vs_type).performClick();
        App.settle(300);
        Field popField = FragmentAddRecruitment.class.getDeclaredField("pdProduct");
        popField.setAccessible(true);
        ListView kinds = TopicSquareJobTest.findList(((PopupWindow) popField.get(add)).getContentView());
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        add.getView().findViewById(R.id.btn_publish).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        JsonArray posted = App.get("13904000051", "secret1", "/recruitments?company_name=RedClayCo").getAsJsonArray("data");
        assertEquals(1, posted.size());
        assertEquals("Kilns", posted.get(0).getAsJsonObject().get("kind").getAsString());
        assertEquals("13904000051", posted.get(0).getAsJsonObject().get("mobile").getAsString());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowMessage(offer).startsWith("内容已提交"));
    }

    /** The poster opens their own recruitment from the Find feed and reads the resumes sent to it. */
    @Test
    public void posterReadsTheResumesReceivedOnARecruitment() throws Exception {
        JsonObject poster = App.server().account("13904000052", "secret1", "Boss");
        JsonObject recruitment = new JsonObject();
        recruitment.addProperty("name", "Mould maker");
        recruitment.addProperty("company_name", "GreenKiln");
        recruitment.addProperty("user_id", poster.get("id").getAsString());
        recruitment.add("user", poster);
        String recruitmentId = App.server().insert("recruitments", recruitment).get("id").getAsString();
        JsonObject resume = new JsonObject();
        resume.addProperty("name", "Mould hand");
        resume.addProperty("candidate", "MouldHand");
        resume.addProperty("recruitment_id", recruitmentId);
        resume.add("user", App.server().account("13904000053", "secret1", "Applicant"));
        App.server().insert("resumes", resume);
        final Activity home = FindSteps.findTab("13904000052");
        final FragmentRecruitDetail detail = openFromFeed(home, "Mould maker");
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(detail.getView()).contains("MouldHand");
            }
        }, 5000);

        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("MouldHand"));
        assertEquals(android.view.View.GONE, detail.getView().findViewById(R.id.btn_send_resume).getVisibility());
    }

    private static String shadowMessage(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    private static void type(FragmentAddRecruitment add, int id, String text) {
        ((ViewInputInfo) add.getView().findViewById(id)).setText(text);
    }

    /** Opens the recruitment with this name from the Find tab's recommended feed. */
    static FragmentRecruitDetail openFromFeed(final Activity home, String name) throws Exception {
        App.waitFor(() -> ((ListView) home.findViewById(R.id.zp_recommend_list)).getCount() > 0, 5000);
        ListView feed = (ListView) home.findViewById(R.id.zp_recommend_list);
        for (int i = 0; i < feed.getCount(); i++) {
            if (App.texts(feed.getChildAt(i)).contains(name)) {
                feed.performItemClick(feed.getChildAt(i), i, i);
            }
        }
        return App.screen(home, FragmentRecruitDetail.class);
    }
}
