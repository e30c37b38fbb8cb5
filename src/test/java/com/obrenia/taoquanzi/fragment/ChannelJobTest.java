/*
 * Checks that a channel moved on the channel grid, out of the other channels and into the user's,
 * shows up as a tab on the buy list's strip, and that a subscribed channel flagged display stays
 * off that strip. Each test seeds tags on the test server, logs a new account in and waits for the
 * buy list's tab strip to load. Only then does it assert, so that an absent tab means filtering
 * and not a list still loading. The first test then drives the grid and reads the saved list back
 * from the app's cache.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a channel moved from the other channels into the user's becomes a tab of the buy list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        // Runs before each test, so the second login loads its channels again and does not reuse
        // the first test's lists.
        ChannelManage.map.clear();
    }

    @Test
    public void addedChannelBecomesATab() throws Exception {
        // Valves9 is subscribed and sorts first, so it is a tab from the start and serves as the
        // sign that loading is done; Cables9 is not subscribed, so it starts among the other
        // channels.
        App.server().insert("tags", JsonParser.parseString(
                "{\"name\":\"Valves9\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject());
        App.server().insert("tags", JsonParser.parseString(
                "{\"name\":\"Cables9\",\"type\":\"inquiry\",\"recommend_order\":\"2\",\"is_subscibed\":false}").getAsJsonObject());
        // enough channels of the user's own that the other channels start below the window's end, more than a page (15) in all
        for (int i = 3; i < 17; i++) {
            // The loop runs for i = 3 to 16, adding 14 subscribed channels: 16 tags in all, 15 of
            // them the user's, with Cables9 the only other channel.
            App.server().insert("tags", JsonParser.parseString("{\"name\":\"Pipes" + i + "\",\"type\":\"inquiry\",\"recommend_order\":\""
                    + i + "\",\"is_subscibed\":true}").getAsJsonObject());
        }
        App.server().account("13900010901", "secret9", "Channel Nine");
        final Activity home = App.loginToHome("13900010901", "secret9");
        // Waits up to 15 s until the buy fragment exists, has a view and its tab strip shows
        // Valves9.
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                return buy != null && buy.getView() != null
                        && App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains("Valves9");
            }
        }, 15000));
        final FragmentIndicator indicator = App.fragment(home, FragmentIndicator.class);
        // Before the move, the unsubscribed channel must not be on the indicator.
        assertTrue(!App.texts(indicator.getView()).contains("Cables9"));

        // The indicator's arrow opens the channel grid, awaited next for up to 5 s.
        App.tap(indicator.getView(), R.id.indicator_arrow);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.fragment(home, FragmentChannelGrid.class) != null;
            }
        }, 5000));
        final FragmentChannelGrid grid = App.fragment(home, FragmentChannelGrid.class);
        GridView other = (GridView) grid.getView().findViewById(R.id.channel_grid_other);
        // The condition never holds, so this always waits the full 300 ms and its result is
        // ignored; it gives the other-channel grid time before the tap.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 300);
        // Tapping Cables9 in the other grid must move it into the user grid within 3 s.
        App.tapItem(other, "Cables9");
        assertTrue(App.waitFor(() -> App.texts(grid.getView().findViewById(R.id.channel_grid_user)).contains("Cables9"), 3000));
        // Closing the grid with its arrow is what should carry the new channel back to the
        // indicator's tab strip.
        App.tap(grid.getView(), R.id.channel_list_arrow);

        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.texts(App.view(indicator.getView(), TabPageIndicator.class)).contains("Cables9");
            }
        }, 5000));
        // the app keeps the user's channels in its cache
        List<Tag> kept = CacheManagerHelper.getInstance().getCache().getAsObject("KEY_CHANNELS_USERinquiry", new ArrayList<Tag>());
        // The cache key ends in the tags' type, inquiry, and the saved list must hold the moved
        // channel.
        assertTrue(kept.stream().anyMatch(t -> "Cables9".equals(t.getName())));
    }

    @Test
    public void blockedChannelIsNoTab() throws Exception {
        App.server().insert("tags", JsonParser.parseString(
                "{\"name\":\"Valves19\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject());
        // Blocked19 is subscribed like Valves19 but carries display true; this is the only
        // difference between the two seeded tags.
        App.server().insert("tags", JsonParser.parseString(
                "{\"name\":\"Blocked19\",\"type\":\"inquiry\",\"recommend_order\":\"2\",\"is_subscibed\":true,\"display\":true}").getAsJsonObject());
        App.server().account("13900010902", "secret9", "Channel Nine");
        final Activity home = App.loginToHome("13900010902", "secret9");
        // Waiting for Valves19 first makes the absence check below meaningful.
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                return buy != null && buy.getView() != null
                        && App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains("Valves19");
            }
        }, 15000));
        FragmentBuy buy = App.fragment(home, FragmentBuy.class);
        // A subscribed channel with display set must not become a tab.
        assertTrue(!App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains("Blocked19"));
    }
}
