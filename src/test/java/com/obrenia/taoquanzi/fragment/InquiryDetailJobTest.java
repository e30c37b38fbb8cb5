/*
 * Seeds an inquiry channel, an inquiry and, optionally, a quote on App.server(), logs in, and
 * opens the inquiry from the buy tab's list to test its detail screen. The openDetail overloads
 * narrow step by step. The three-argument form also creates the viewer's account, and the
 * four-argument form supplies a fixed owner and a quote. The six-argument form writes the tag,
 * inquiry and quote rows before calling open. open polls until FragmentBuy's list shows the name,
 * taps the first row, and waits for FragmentInquiryDetailNews to be on top with a view.
 * FavouritesJobTest reuses openDetail in the same way.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.manager.ChannelManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: an inquiry opened from the buy list shows itself and its quotes; its owner opens a quote from the list. */
@RunWith(RobolectricTestRunner.class)
public class InquiryDetailJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        // Runs before every test; without it, a map filled by an earlier test would still be
        // present when the next test's home screen starts.
        ChannelManage.map.clear();
    }

    @Test
    public void theDetailShowsTheInquiryAndItsQuotes() throws Exception {
        // A viewer opens someone else's quoted inquiry. The detail must show the inquiry name and
        // a 产品名称 label, and the row below must report one quote.
        Activity home = openDetail("13900011101", "Bricks11", "Red bricks 11");
        final FragmentInquiryDetailNews detail = (FragmentInquiryDetailNews) App.top(home);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(detail.getView()).toString().contains("Red bricks 11");
            }
        }, 10000));
        assertTrue(App.texts(detail.getView()).contains("产品名称"));
        // another's inquiry shows how many have quoted, below the inquiry
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // Scrolling to position 1 inside the poll brings the quote summary row into view
                // each time, since rows that are not laid out have no text to read.
                rows.scrollToPosition(1);
                return App.texts(rows).contains("已有1人报价");
            }
        }, 10000));
    }

    @Test
    public void theOwnerComparesTheQuotesAndOpensOne() throws Exception {
        JsonObject owner = App.server().account("13900011102", "secret11", "Olga");
        // The owner id is the logged-in account's server id, so the viewer and the inquiry's owner
        // are the same user.
        Activity home = openDetail("13900011102", "Tiles11", "Floor tiles 11", owner.get("id").getAsString(), "Olga", true);
        final FragmentInquiryDetailNews detail = (FragmentInquiryDetailNews) App.top(home);
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        // the owner's inquiry lists its quotes under a compare and a sort button
        assertTrue(App.waitFor(() -> {
            rows.scrollToPosition(1);
            return App.texts(rows).contains("比价单  >") && App.texts(rows).contains("排序") && App.texts(rows).contains("Mr Seller");
        }, 10000));
        App.assertNoPlaceholders(rows);

        App.tap(rows, "查看");
        // The quote detail must show the seeded price 77.5 with its currency sign and the seller's
        // name.
        FragmentQuotationDetail quote = App.screen(home, FragmentQuotationDetail.class);
        assertTrue(App.waitFor(() -> App.texts(quote.getView()).contains("￥77.5") && App.texts(quote.getView()).contains("Mr Seller"), 5000));
        App.assertNoPlaceholders(quote.getView());
    }

    /** A comment written through 留言, 评论 and the comment bar's 发送 is listed under the inquiry and stored. */
    @Test
    public void aViewerCommentsOnTheInquiry() throws Exception {
        // The 留言 button sits in row 2. 评论 is chosen from the popup it opens, and the text is typed
        // into tv_content and sent. The comment must then appear at the end of the rows and be the
        // only one stored.
        Activity home = openDetail("13900011103", "Glass11", "Float glass 11");
        final FragmentInquiryDetailNews detail = (FragmentInquiryDetailNews) App.top(home);
        final RecyclerView rows = App.view(detail.getView(), RecyclerView.class);
        assertTrue(App.waitFor(() -> {
            rows.scrollToPosition(2);
            return rows.findViewById(R.id.btn_liuyan) != null && rows.findViewById(R.id.btn_liuyan).isShown();
        }, 10000));
        App.tap(rows, R.id.btn_liuyan);
        // 评论 is found in the latest PopupWindow that Robolectric tracked for the application,
        // which is the menu btn_liuyan just opened.
        App.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "评论");
        App.type(detail, R.id.tv_content, "Is it tempered?");
        App.tap(detail, R.id.btn_send);

        assertTrue(App.waitFor(() -> {
            // The new comment is looked for at the last adapter position, so each poll scrolls
            // there first.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return App.texts(rows).contains("Is it tempered?");
        }, 10000));
        // Comments are fetched from the server by the inquiry type and the detail's detail_id
        // argument.
        JsonArray reviews = App.list("13900011103", "secret11", "/content/comments/lists/inquiry/" + detail.getArguments().getString("detail_id"));
        assertEquals(1, reviews.size());
        assertEquals("Is it tempered?", reviews.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** Logs in, finds the inquiry in its channel on the buy tab and taps it. */
    static Activity openDetail(String phone, String channel, final String name) throws Exception {
        // Creates the viewer account with the shared password secret11 before delegating.
        App.server().account(phone, "secret11", "Viewer");
        return openDetail(phone, channel, name, true);
    }

    /** The same for an account already made, with password secret11. */
    static Activity openDetail(String phone, String channel, final String name, boolean made) throws Exception {
        // Delegates with a fixed owner id and name and with a quote, so the viewer sees another
        // user's quoted inquiry.
        return openDetail(phone, channel, name, "902", "Ms Buyer", true);
    }

    /** The same for an inquiry of the given user, quoted by another or not. */
    static Activity openDetail(String phone, String channel, final String name, String ownerId, String ownerName, boolean quoted) throws Exception {
        // A tag of type inquiry, with recommend_order and is_subscibed set, is the channel the
        // inquiry is filed under.
        JsonObject tag = App.server().insert("tags", JsonParser.parseString("{\"name\":\"" + channel
                + "\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject());
        // The inquiry is built as JSON text, so a name must not contain quotes or backslashes. The
        // stored row's id links the quote, and its tag_id links the channel.
        JsonObject inquiry = App.server().insert("inquiries", JsonParser.parseString(
                "{\"name\":\"" + name + "\",\"quantity\":\"3\",\"unit\":\"t\",\"contact\":\"Ms Buyer\",\"state\":1,"
                        + "\"tag_id\":\"" + tag.get("id").getAsString() + "\",\"user\":{\"id\":\"" + ownerId + "\",\"name\":\"" + ownerName + "\"}}").getAsJsonObject());
        // When quoted is set, one quote priced 77.5 from a separate seller user is attached. The
        // detail tests read the quote count, the price and the seller's name from it.
        if (quoted) {
            App.server().insert("quotations", JsonParser.parseString("{\"inquiry_id\":\"" + inquiry.get("id").getAsString()
                    + "\",\"price\":\"77.5\",\"bargainable\":false,\"adopt\":false,\"user\":{\"id\":\"903\",\"name\":\"Mr Seller\"}}").getAsJsonObject());
        }
        // Login happens only after all rows exist, so the buy tab's first load already includes
        // them.
        return open(App.loginToHome(phone, "secret11"), name);
    }

    /** Opens the inquiry of this name from the home's buy tab. */
    static Activity open(final Activity home, final String name) throws Exception {
        // The one-element array lets the anonymous Condition hand back the list it found.
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                // FragmentBuy or its view may not exist yet while home starts, so each poll treats
                // that as not ready instead of failing.
                list[0] = buy == null || buy.getView() == null ? null : App.view(buy.getView(), RecyclerView.class);
                return list[0] != null && App.texts(list[0]).toString().contains(name);
            }
        }, 15000));
        // Taps the first laid-out row, so the sought inquiry must be first in the list.
        App.tap(list[0].getChildAt(0));
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // Finishes once the detail is the top fragment and has its view; callers then read
                // that view without waiting again.
                return App.top(home) instanceof FragmentInquiryDetailNews && App.top(home).getView() != null;
            }
        }, 10000));
        return home;
    }
}
