/*
 * Robolectric test of the buy tab. It puts a subscribed inquiry tag and one inquiry under that tag
 * on the test server, then creates an account and logs in to the home activity. It waits for the
 * tag to show in the tab indicator and for the inquiry to show in the list, then taps the inquiry
 * open in FragmentInquiryDetailNews. Both waits poll for up to 15000 ms because the tab and the
 * list are filled from server replies.
 */
package com.obrenia.taoquanzi.fragment.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the buy tab lists the inquiries of the user's channels and opens one. */
@RunWith(RobolectricTestRunner.class)
public class BuyRequestJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        // Runs before each test, so no channel manager left by an earlier test in the same JVM is
        // reused.
        ChannelManage.map.clear();
    }

    @Test
    public void buyTabListsTheChannelsInquiriesAndOpensOne() throws Exception {
        // The tag's generated id is read back and written as the inquiry's tag_id, which puts the
        // inquiry under this channel.
        JsonObject tag = App.server().insert("tags", JsonParser.parseString(
                "{\"name\":\"Pipes8\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject());
        App.server().insert("inquiries", JsonParser.parseString(
                "{\"name\":\"Channel steel pipe\",\"quantity\":\"3\",\"unit\":\"t\",\"contact\":\"Ms Buyer\","
                        + "\"tag_id\":\"" + tag.get("id").getAsString() + "\",\"user\":{\"id\":\"901\",\"name\":\"Ms Buyer\"}}").getAsJsonObject());
        App.server().account("13900010801", "secret8", "Buyer Eight");
        final Activity home = App.loginToHome("13900010801", "secret8");

        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                // Right after login the fragment or its view may not exist yet, so both are
                // null-checked before the indicator's texts are read.
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                return buy != null && buy.getView() != null
                        && App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains("Pipes8");
            }
        }, 15000));
        final FragmentBuy buy = App.fragment(home, FragmentBuy.class);
        // The one-element array lets the anonymous condition hand the RecyclerView it found to the
        // tap below.
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                list[0] = App.view(buy.getView(), RecyclerView.class);
                return list[0] != null && App.texts(list[0]).toString().contains("Channel steel pipe");
            }
        }, 15000));

        App.tapRow(list[0], "Channel steel pipe");
        final FragmentInquiryDetailNews detail = App.screen(home, FragmentInquiryDetailNews.class);
        // The wait's result is ignored. The assertion after it repeats the check and, on failure,
        // prints every text on the detail screen.
        App.waitFor(() -> App.texts(detail.getView()).contains("Channel steel pipe"), 10000);
        assertTrue(App.texts(detail.getView()).toString(), App.texts(detail.getView()).contains("Channel steel pipe"));
    }
}
