/*
 * Checks the find tab's discover feed. An event, a recruitment and a resume inserted on the server
 * must all show in the feed. A tapped recruitment must open FragmentRecruitDetail showing its
 * company name. The event button must open FragmentWebView on the event's page, which is on
 * another host, with no Authorization header. insertWebEvent adds a shown event of the web jump
 * kind pointing at that host.
 */
package com.obrenia.taoquanzi.fragment.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.fragment.FragmentRecruitDetail;
import com.obrenia.taoquanzi.fragment.FragmentWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedJobTest {

    @Test
    public void findTabShowsEventNewestRecruitmentsAndResumesAndOpensOne() throws Exception {
        JsonObject poster = App.server().account("13904000002", "secret2", "Poster");
        insertWebEvent("Spring trade fair");
        JsonObject recruitment = new JsonObject();
        recruitment.addProperty("name", "Kiln operator");
        recruitment.addProperty("company_name", "Blue Clay Works");
        // The poster's account object is embedded as the user of both the recruitment and the
        // resume.
        recruitment.add("user", poster);
        App.server().insert("recruitments", recruitment);
        JsonObject resume = new JsonObject();
        resume.addProperty("name", "Glaze painter");
        resume.add("user", poster);
        App.server().insert("resumes", resume);
        final Activity home = FindSteps.findTab("13904000001", "Finder");

        // The wait needs both lists to have rows and the event button to be visible. Then every
        // inserted text can be checked at once.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return ((ListView) home.findViewById(R.id.qz_recommend_list)).getCount() > 0
                        && ((ListView) home.findViewById(R.id.zp_recommend_list)).getCount() > 0
                        && home.findViewById(R.id.btn_active).getVisibility() == View.VISIBLE;
            }
        }, 5000);
        assertTrue(App.texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "Spring trade fair", "Kiln operator", "Glaze painter")));

        // Tapping the recruitment by its name must open the detail screen. After a one-second
        // settle, the detail must show the company name.
        App.tapItem(home.findViewById(R.id.zp_recommend_list), "Kiln operator");
        FragmentRecruitDetail detail = App.screen(home, FragmentRecruitDetail.class);
        App.settle(1000);
        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("Blue Clay Works"));
    }

    @Test
    public void anEventPageOnAnotherHostOpensWithoutTheLoginToken() throws Exception {
        insertWebEvent("Autumn trade fair");
        final Activity home = FindSteps.findTab("13904000003", "Visitor");
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return home.findViewById(R.id.btn_active).getVisibility() == View.VISIBLE;
            }
        }, 5000);

        App.tap(home.findViewById(R.id.btn_active));
        FragmentWebView page = App.screen(home, FragmentWebView.class);
        // The page's WebView is found by type inside the fragment's view.
        final WebView web = App.view(page.getView(), WebView.class);
        // The page loads after the fragment opens, so the test waits for any URL to be recorded
        // before comparing it.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        }, 5000);
        assertTrue(shadowOf(web).getLastLoadedUrl(), "http://example.invalid/fair".equals(shadowOf(web).getLastLoadedUrl()));
        // Null headers count as sending no token. The test fails only when headers exist and
        // include Authorization.
        assertFalse(String.valueOf(shadowOf(web).getLastAdditionalHttpHeaders()), shadowOf(web).getLastAdditionalHttpHeaders() != null
                && shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Authorization"));
    }

    /** A shown event whose page is on another host. */
    private static void insertWebEvent(String text) throws Exception {
        JsonObject event = new JsonObject();
        event.addProperty("text", text);
        event.addProperty("url", "http://example.invalid/fair");
        event.addProperty("jump", "web");
        event.addProperty("show", "1");
        App.server().insert("events", event);
    }
}
