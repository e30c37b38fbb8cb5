/*
 * Drives the buy-request form. openForm adds an inquiry tag and a box10 unit on the server, logs
 * in, waits until the Buy tab lists the channel and opens the form. fill then types the fields and
 * picks the type and unit from pop-up lists. The tests check the dialog or toast after sending.
 * They confirm the result through the server: either the tag's inquiry list or the open guest
 * list. tagId is shared static state, set by openForm and read afterwards.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

/** Job 10: posting a buy request from the form. */
@RunWith(RobolectricTestRunner.class)
public class AddInquiryJobTest {

    /** The channel managers are static: a new process starts without them. */
    @Before
    public void newProcess() {
        ChannelManage.map.clear();
    }

    @Test
    public void postsTheBuyRequest() throws Exception {
        // The channel name is both the tag openForm creates and the type picked in fill, so the
        // post is filed under tagId.
        FragmentAddInquiry add = openForm("13900011001", "Tiles10");
        fill(add, "Tiles10", "Glazed tiles 10", "13900011001");
        App.tap(add.getView(), R.id.btn_login);
        // The confirmation dialog appears only once the server answers, so this polls for up to 10
        // s.
        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the channel lists it
        JsonArray listed = App.list("13900011001", "secret10", "/tags/" + tagId + "/inquiries");
        // The tag was created in this test, so the post just sent is its only inquiry.
        assertEquals(1, listed.size());
        JsonObject posted = listed.get(0).getAsJsonObject();
        assertEquals("Glazed tiles 10", posted.get("title").getAsString());
        assertEquals("Tiles10", posted.get("type").getAsString());
        // box10 and 40 are the unit picked and the count typed in fill.
        assertEquals("box10", posted.get("unit").getAsString());
        assertEquals("40", posted.get("quantity").getAsString());
    }

    @Test
    public void aBadContactNumberIsRefused() throws Exception {
        FragmentAddInquiry add = openForm("13900011002", "Slabs10");
        fill(add, "Slabs10", "Granite slabs 10", "12345");
        App.tap(add.getView(), R.id.btn_login);
        // The condition never holds, so this waits the full 1.5 s, long enough for a toast or a
        // request to have happened.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1500);
        assertEquals("联系方式格式错误", ShadowToast.getTextOfLatestToast());
        // The title is absent from the guest list, so the form refused the number before sending
        // anything.
        assertFalse(published().contains("Granite slabs 10"));
    }

    @Test
    public void aDecimalCountIsRefused() throws Exception {
        FragmentAddInquiry add = openForm("13900011003", "Bricks10");
        fill(add, "Bricks10", "Red bricks 10", "13900011003");
        // Overwrites the 40 that fill typed.
        App.type(add, R.id.info_count, "2.5");
        App.tap(add.getView(), R.id.btn_login);
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1500);
        assertEquals("数量格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(published().contains("Red bricks 10"));
    }

    /**
     * Set by the latest openForm; only postsTheBuyRequest reads it.
     */
    private static String tagId;

    private static FragmentAddInquiry openForm(String phone, final String channel) throws Exception {
        // A subscribed tag of type inquiry named after the channel; its new id is kept for reading
        // the tag's list later.
        tagId = App.server().insert("tags", JsonParser.parseString("{\"name\":\"" + channel
                + "\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject()).get("id").getAsString();
        App.server().insert("units", JsonParser.parseString("{\"name\":\"box10\"}").getAsJsonObject());
        App.server().account(phone, "secret10", "Poster Ten");
        final Activity home = App.loginToHome(phone, "secret10");
        // The home loads its channels from the server, so the form is opened only after the Buy
        // tab's indicator shows this channel, polling for up to 15 s.
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                return buy != null && buy.getView() != null
                        && App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains(channel);
            }
        }, 15000));
        // Opens the publish entry labelled 发求购; the form is then taken as the current screen.
        App.publish(home, "发求购");
        return App.screen(home, FragmentAddInquiry.class);
    }

    private static void fill(final FragmentAddInquiry add, String channel, String name, String mobile) throws Exception {
        App.type(add, R.id.info_product, name);
        App.type(add, R.id.info_count, "40");
        App.type(add, R.id.info_link_man, "Mr Ten");
        App.type(add, R.id.info_link, mobile);
        // the type and the unit (fetched from the server when its picker opens): picked in the drop-down
        pick(add, R.id.select_product, channel);
        pick(add, R.id.select_company, "box10");
        App.tap(add.getView(), R.id.box);
    }

    /** Taps the picker row and, in the drop-down it opens, the entry with this text. */
    private static void pick(FragmentAddInquiry add, int selector, String text) throws Exception {
        App.tap(add.getView(), selector);
        // Both pickers are read through the pdProduct field, so after either tap the test waits
        // for the pop-up stored there to show.
        Field field = FragmentAddInquiry.class.getDeclaredField("pdProduct");
        field.setAccessible(true);
        // The unit list is fetched from the server when the picker opens, so the pop-up may take
        // up to 5 s to appear.
        assertTrue(App.waitFor(() -> field.get(add) != null && ((BelowListPopView) field.get(add)).isShowing(), 5000));
        App.tapItem(((BelowListPopView) field.get(add)).getContentView(), text);
    }

    /** Every inquiry the server holds, as its open guest list tells them. */
    private static String published() throws Exception {
        // One page of up to 500 entries is read without logging in, so every inquiry on a small
        // test server is included.
        InputStream in = new URL(App.server().getBaseUrl() + "/guest/index?per_page=500").openStream();
        // The \A delimiter makes the whole stream one token; an empty body gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String out = s.hasNext() ? s.next() : "";
        in.close();
        return out;
    }
}
