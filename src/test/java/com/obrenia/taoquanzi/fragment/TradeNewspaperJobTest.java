/*
 * Exercises the trade newspaper screen, FragmentTcb, opened from the find tab. Issues inserted on
 * the server must list their article titles, and a tapped article must load its page in
 * FragmentTcbDetail's WebView. Leaving before a held-back reply arrives must not raise an uncaught
 * error. A failed first load and a failed load of older issues must both show the network-error
 * toast and end the list's loading state. Replies are held back by swapping RxJava's IO scheduler
 * for a TestScheduler. Requests are made to fail by a logger that throws on the papers GET, and
 * find and findWeb search a view tree depth-first.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;
import com.obrenia.taoquanzi.http.service.TcbService;
import com.obrenia.taoquanzi.manager.TcbDataManager;
import com.obrenia.taoquanzi.service.AndroidErrorLogService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TradeNewspaperJobTest {

    @Test
    public void listsIssuesAndOpensAnArticle() throws Exception {
        JsonObject article = new JsonObject();
        article.addProperty("id", "77");
        article.addProperty("title", "Kaolin prices rise");
        article.addProperty("description", "Up ten percent.");
        JsonArray articles = new JsonArray();
        articles.add(article);
        JsonObject paper = new JsonObject();
        // Both fields are set: issues as a string, and issue as a number.
        paper.addProperty("issues", "12");
        // the field that the list's sort (-issue) names
        paper.addProperty("issue", 12);
        paper.addProperty("created_at", "2026-12-01 08:00:00");
        paper.add("articles", articles);
        App.server().insert("papers", paper);
        final Activity home = FindSteps.findTab("13904000031", "Reader");
        App.tap(home.findViewById(R.id.btn_tcb));
        final FragmentTcb tcb = App.screen(home, FragmentTcb.class);
        // The wait ends as soon as the title shows or after 5 s. The assert below then prints
        // every text found if the title is missing.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(tcb.getView()).contains("Kaolin prices rise");
            }
        }, 5000);
        assertTrue(App.texts(tcb.getView()).toString(), App.texts(tcb.getView()).contains("Kaolin prices rise"));

        View item = find(tcb.getView(), "Kaolin prices rise");
        // The walk climbs from the title to the RecyclerView's direct child, the item's root,
        // whose layout view carries the click.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        App.tap(item.findViewById(R.id.layout));
        FragmentTcbDetail detail = App.screen(home, FragmentTcbDetail.class);
        App.settle(500);
        WebView web = findWeb(detail.getView());
        // The URL loaded in the detail's WebView must carry the article id under the newspaper
        // path.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/taochengbao/77"));
    }

    /** Leaving the newspaper before its issues arrive: the late reply is dropped with the screen. */
    @Test
    public void leavingBeforeTheIssuesArriveDropsTheLateReply() throws Exception {
        final Activity home = FindSteps.findTab("13904000032", "Reader");
        // With this hook, work scheduled on RxJava's IO scheduler runs only when triggerActions is
        // called. That lets the reply arrive after the screen is gone.
        final TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return io;
            }
        });
        try {
            App.tap(home.findViewById(R.id.btn_tcb));
            App.screen(home, FragmentTcb.class);
            // Back pops the newspaper screen first. triggerActions then runs the held request, and
            // its result reaches a fragment that has left.
            home.onBackPressed();
            App.settle(300);
            io.triggerActions();
            App.settle(300);
        } finally {
            // Reset sits in finally, so a failure here cannot leave the TestScheduler hook in
            // place for later tests.
            RxJavaHooks.reset();
        }
        Intent started;
        // Every service start recorded so far is drained. None may carry the error extra that the
        // crash handler fills for an uncaught error.
        while ((started = shadowOf(home.getApplication()).getNextStartedService()) != null) {
            // the app's crash handler reports an uncaught error through this service
            assertNull(started.getStringExtra(AndroidErrorLogService.FIELD_ERROR));
        }
        // The find tab must be back with its newspaper button showing.
        assertFalse(App.top(home) instanceof FragmentTcb);
        assertTrue(home.findViewById(R.id.btn_tcb).isShown());
    }

    /** A first load that fails is reported, and the list leaves its loading state. */
    @Test
    public void aFailedFirstLoadIsReportedAndEndsTheLoading() throws Exception {
        final Activity home = FindSteps.findTab("13904000033", "Reader");
        FragmentTcb tcb;
        // The connection is broken before the tap, so the very first papers request fails.
        loseTheConnectionToThePapers();
        try {
            App.tap(home.findViewById(R.id.btn_tcb));
            tcb = App.screen(home, FragmentTcb.class);
        } finally {
            // The throwing logger is removed in finally so later requests go through again.
            HttpClient.getInstance().setLogger(null);
        }
        assertEquals(home.getString(R.string.string_network_error), ShadowToast.getTextOfLatestToast());
        // isLoad false means the list has left its loading state after the failure.
        assertFalse(tcb.mList.isLoad());
    }

    /** Scrolling back for older issues when that request fails: reported, and the list leaves its loading state. */
    @Test
    public void aFailedLoadOfOlderIssuesIsReportedAndEndsTheLoading() throws Exception {
        // Five papers are inserted, issues 2 to 6, with article ids 72 to 76 and one creation day
        // each. The test waits below until at least five items are listed.
        for (int issue = 2; issue <= 6; issue++) {
            JsonObject article = new JsonObject();
            article.addProperty("id", String.valueOf(70 + issue));
            article.addProperty("title", "Glaze report " + issue);
            JsonArray articles = new JsonArray();
            articles.add(article);
            JsonObject paper = new JsonObject();
            paper.addProperty("issues", String.valueOf(issue));
            paper.addProperty("issue", issue);
            paper.addProperty("created_at", "2026-11-0" + issue + " 08:00:00");
            paper.add("articles", articles);
            App.server().insert("papers", paper);
        }
        final Activity home = FindSteps.findTab("13904000034", "Reader");
        App.tap(home.findViewById(R.id.btn_tcb));
        final FragmentTcb tcb = App.screen(home, FragmentTcb.class);
        assertTrue(App.waitFor(() -> tcb.mList.getAdapter().getItemCount() >= 5, 5000));
        loseTheConnectionToThePapers();
        try {
            // A 10000-pixel upward scroll reaches the start of the list, where older issues are
            // asked for. The request fails because the connection was just broken.
            tcb.mList.scrollBy(0, -10000);
            App.settle(600);
        } finally {
            HttpClient.getInstance().setLogger(null);
        }
        assertEquals(home.getString(R.string.string_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(tcb.mList.isLoad());
    }

    /** The next request for the papers fails as a dropped connection would. */
    private static void loseTheConnectionToThePapers() throws Exception {
        // TcbDataManager is made once per JVM; a new process would make it with this process's client
        Field service = TcbDataManager.class.getDeclaredField("service");
        // The private service field is replaced with a service built from the current HttpClient,
        // so the papers requests pass through the logger set below.
        service.setAccessible(true);
        service.set(TcbDataManager.getInstance(), HttpClient.getInstance().createService(TcbService.class));
        // Retrofit logs the outgoing request line before sending it. Throwing on the GET line for
        // /papers ends that request, and the call reports a failure.
        HttpClient.getInstance().setLogger(new HttpClient.Logger() {
            @Override
            public void log(String msg) {
                if (msg.startsWith("---> HTTP GET") && msg.contains("/papers")) {
                    throw new IllegalStateException("connection lost");
                }
            }
        });
    }

    /**
     * Finds the first TextView, depth-first, whose text equals the given string exactly; returns
     * null when there is none.
     */
    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first WebView, depth-first, in the given view tree; returns null when there is
     * none.
     */
    static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView f = findWeb(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
