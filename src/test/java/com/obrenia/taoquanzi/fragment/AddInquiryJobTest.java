package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
        FragmentAddInquiry add = openForm("13900011001", "Tiles10");
        fill(add, "Tiles10", "Glazed tiles 10", "13900011001");
        add.getView().findViewById(R.id.btn_login).performClick();
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() throws Exception {
                return published().contains("Glazed tiles 10");
            }
        }, 10000));
        String all = published();
        assertTrue(all, all.contains("\"type\":\"Tiles10\"") && all.contains("\"unit\":\"box10\""));
        // the screen that says it was taken: under review, as for a member below VIP
        assertTrue(App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 3000));
    }

    @Test
    public void aBadContactNumberIsRefused() throws Exception {
        FragmentAddInquiry add = openForm("13900011002", "Slabs10");
        fill(add, "Slabs10", "Granite slabs 10", "12345");
        add.getView().findViewById(R.id.btn_login).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1500);
        assertEquals("联系方式格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(published().contains("Granite slabs 10"));
    }

    private static FragmentAddInquiry openForm(String phone, final String channel) throws Exception {
        App.server().insert("tags", JsonParser.parseString("{\"name\":\"" + channel
                + "\",\"type\":\"inquiry\",\"recommend_order\":\"1\",\"is_subscibed\":true}").getAsJsonObject());
        App.server().insert("units", JsonParser.parseString("{\"name\":\"box10\"}").getAsJsonObject());
        App.server().account(phone, "secret10", "Poster Ten");
        final Activity home = App.loginToHome(phone, "secret10");
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                FragmentBuy buy = App.fragment(home, FragmentBuy.class);
                return buy != null && buy.getView() != null
                        && App.texts(App.view(buy.getView(), TabPageIndicator.class)).contains(channel);
            }
        }, 15000));
        App.publish(home, "发求购");
        return App.screen(home, FragmentAddInquiry.class);
    }

    private static void fill(final FragmentAddInquiry add, String channel, String name, String mobile) throws Exception {
        ((ViewInputInfo) add.getView().findViewById(R.id.info_product)).setText(name);
        ((ViewInputInfo) add.getView().findViewById(R.id.info_count)).setText("40");
        ((ViewInputInfo) add.getView().findViewById(R.id.info_link_man)).setText("Mr Ten");
        ((ViewInputInfo) add.getView().findViewById(R.id.info_link)).setText(mobile);
        // the type: its picker row hands the fragment the picked position
        add.getView().findViewById(R.id.select_product).performClick();
        List<Tag> types = new ArrayList<Tag>(ChannelManage.getManager("inquiry").getUserChannel());
        types.addAll(ChannelManage.getManager("inquiry").getOtherChannel());
        int position = 0;
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getName().equals(channel)) {
                position = i;
            }
        }
        add.onClick(add.getView().findViewById(R.id.select_product), position);
        // the unit: fetched from the server when its picker opens
        add.getView().findViewById(R.id.select_company).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1500);
        add.onClick(add.getView().findViewById(R.id.select_company), 0);
        ((CheckBox) add.getView().findViewById(R.id.box)).setChecked(true);
    }

    /** Every inquiry the server holds, as its open guest list tells them. */
    private static String published() throws Exception {
        InputStream in = new URL(App.server().getBaseUrl() + "/guest/index?per_page=500").openStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String out = s.hasNext() ? s.next() : "";
        in.close();
        return out;
    }
}
