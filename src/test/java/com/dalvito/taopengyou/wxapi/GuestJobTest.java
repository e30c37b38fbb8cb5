/*
 * Drives the app as a guest from launch against the App harness's server. The helper inserts an
 * inquiry with one quotation, passes the guide pages, chooses not to log in, and opens the first
 * row of the visitor list. One test checks the detail's quote count; the other has the guest log
 * in from the inquiry and land on home showing the same inquiry. openInquiry depends on toLogin,
 * and both return the activity reached so the tests can continue from it.
 */
package com.dalvito.taopengyou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailVistor;
import com.obrenia.taoquanzi.fragment.FragmentLogin;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a guest browses the mixed list and opens an inquiry with its quotes. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobTest {

    @Test
    public void guestOpensAnInquiryAndSeesItsQuotes() throws Exception {
        final Activity activity = openInquiry();
        // The quote count on the detail screen, which fills in asynchronously; hence the wait
        // below, up to 10 s, for "1".
        final TextView quotes = (TextView) App.top(activity).getView().findViewById(R.id.tv_count_quote);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "1".equals(quotes.getText().toString());
            }
        }, 10000));
    }

    /** The guest asked to log in on the inquiry logs in and the home opens that inquiry. */
    @Test
    public void aGuestWhoLogsInOnAnInquiryIsTakenBackToIt() throws Exception {
        // The account exists on the server before launch, so the later login can succeed.
        App.server().account("13900060001", "secret6", "Former Guest");
        Activity guest = openInquiry();
        // As a guest, tapping the quote logo brings up a confirmation, and confirming it opens the
        // login screen.
        App.tap(App.top(guest).getView(), R.id.logo_quote);
        App.confirm();
        App.screen(guest, FragmentLogin.class);
        App.logIn(guest, "13900060001", "secret6");
        // After login the next activity must be the home activity.
        Activity home = App.next(15000);
        assertTrue(home instanceof WXPayEntryActivity);
        final FragmentInquiryDetailNews detail = App.screen(home, FragmentInquiryDetailNews.class);
        assertTrue(App.waitFor(() -> App.texts(detail.getView()).contains("Guest steel pipe"), 10000));
        // The stored visitor-login value must be empty once the guest has logged in.
        assertEquals("", SharePreferenceUtils.getInstance().getVistorLogin());
    }

    /** A guest, from the program's start, opens the inquiry "Guest steel pipe" of the mixed list. */
    private static Activity openInquiry() throws Exception {
        // insert returns the stored object with its generated id, which links the quotation to the
        // inquiry.
        JsonObject inquiry = App.server().insert("inquiries", JsonParser.parseString(
                "{\"name\":\"Guest steel pipe\",\"quantity\":\"5\",\"unit\":\"t\",\"contact\":\"Mr Guest\","
                        + "\"description\":\"seamless\",\"user\":{\"id\":\"900\",\"name\":\"Mr Guest\"}}").getAsJsonObject());
        // One quotation for the inquiry, which is why the detail should show a count of 1.
        App.server().insert("quotations", JsonParser.parseString(
                "{\"inquiry_id\":\"" + inquiry.get("id").getAsString() + "\",\"price\":\"12\"}").getAsJsonObject());

        final Activity login = toLogin();
        // The decline-login button takes the guest path into VistorActivity.
        App.tap(login.getWindow().getDecorView(), R.id.btn_login_no);
        final Activity activity = App.next(5000);
        assertTrue(activity instanceof VistorActivity);
        // One-element array so the polled condition can pass the found list out.
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // Looked up again on every poll because the list may appear after the activity
                // starts.
                list[0] = find(activity.findViewById(android.R.id.content));
                return list[0] != null && list[0].getChildCount() > 0;
            }
        }, 10000));
        // The message is the list's texts, so a failure shows what was on screen.
        assertTrue(App.texts(list[0]).toString(), App.texts(list[0]).toString().contains("Guest steel pipe"));

        // the list binds its rows again once all its requests are in
        App.settle(1000);
        // Taps the first row; the wait below fails unless that row opens the visitor detail
        // showing "seamless".
        App.tap(list[0].getChildAt(0));
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // The top fragment is read on each poll because the detail screen replaces it only
                // after the tap is handled.
                Fragment top = App.top(activity);
                return top instanceof FragmentInquiryDetailVistor && top.getView() != null
                        && App.texts(top.getView()).contains("seamless");
            }
        }, 10000));
        return activity;
    }

    /** From the program's start through the guide pages to the login screen. */
    private static Activity toLogin() throws Exception {
        Activity start = App.launch();
        // The condition never holds, so this is a fixed 300 ms wait for the start screen.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 300);
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_guide);
        // Jumps to the last guide page, the only one that leads on.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        App.settle(50);
        // the last guide page, the one on screen, takes the tap
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll position is the page on screen;
            // off-screen pages with listeners are skipped.
            if (pager.getChildAt(i).hasOnClickListeners() && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                App.tap(pager.getChildAt(i));
            }
        }
        return App.next(5000);
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when there is
     * none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
