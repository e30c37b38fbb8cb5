/*
 * Checks the recruitment board: a member posts a recruitment from the board, and a poster reads
 * the resumes sent to their own recruitment. Server data such as tags, accounts, recruitments and
 * resumes is inserted through App.server() before the app opens. FindSteps.findTab then logs in
 * and provides the home activity the taps start from. openFromFeed is shared with the other job
 * tests to open a recruitment from the recommended list.
 */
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
        // A tag of type recruitment is stored before login, so the form's type popup can offer
        // "Kilns".
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Kilns");
        tag.addProperty("type", "recruitment");
        tag.addProperty("recommend_order", "1");
        App.server().insert("tags", tag);
        Activity home = FindSteps.findTab("13904000051", "Hirer");
        App.tap(home.findViewById(R.id.btn_zpdq));
        com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume board =
                App.screen(home, com.obrenia.taoquanzi.fragment.home.FragmentRecruitAndResume.class);
        // Gives the board time to load before its right title button is tapped.
        App.settle(1000);
        App.tap(board.getView(), R.id.btn_right_image);
        FragmentAddRecruitment add = App.screen(home, FragmentAddRecruitment.class);
        App.settle(500);
        App.type(add, R.id.info_company, "RedClayCo");
        App.type(add, R.id.info_job, "Kiln operator");
        App.type(add, R.id.info_count, "2");
        App.type(add, R.id.info_place, "Foshan");
        App.type(add, R.id.info_contact, "Mr Chen");
        App.tap(add.getView(), R.id.vs_type);
        // The type chooser is a PopupWindow held in the private field pdProduct and read by
        // reflection. Renaming that field breaks this test.
        Field popField = FragmentAddRecruitment.class.getDeclaredField("pdProduct");
        popField.setAccessible(true);
        App.tapItem(((PopupWindow) popField.get(add)).getContentView(), "Kilns");
        App.tap(add.getView(), R.id.btn_publish);
        // The wait's result is not asserted. The server query and the dialog message check after
        // it decide the test.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }, 5000);

        // App.get returns an object whose "data" array is filtered here by company name. kind must
        // hold the chosen tag and mobile the poster's phone.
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
        // The recruitment embeds its poster's user object and id. The resume links to it through
        // recruitment_id and comes from a second account.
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
        // The poster is viewing their own recruitment, so the send-resume button must be hidden.
        assertEquals(android.view.View.GONE, detail.getView().findViewById(R.id.btn_send_resume).getVisibility());
    }

    private static String shadowMessage(AlertDialog dialog) {
        // String.valueOf turns a null message into "null", so the caller's startsWith fails the
        // assertion instead of throwing.
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    /** Opens the recruitment with this name from the Find tab's recommended feed. */
    static FragmentRecruitDetail openFromFeed(final Activity home, String name) throws Exception {
        // The tap looks for a row by text, so it waits up to 5000 ms until the recommended list
        // has at least one row.
        App.waitFor(() -> ((ListView) home.findViewById(R.id.zp_recommend_list)).getCount() > 0, 5000);
        App.tapItem(home.findViewById(R.id.zp_recommend_list), name);
        return App.screen(home, FragmentRecruitDetail.class);
    }
}
