/*
 * Checks the subscription entry on the home screen. A VIP member adds a tag from a seeded channel
 * and tag tree, sees it marked subscribed and stored on the server, and then gets inquiries filed
 * under that tag on the subscriptions screen. An ordinary member gets an upgrade dialog instead
 * and never reaches that screen. The tag points to its channel through parent_id and the inquiry
 * points to the tag through tag_id, which links the subscription to its leads.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.manager.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 20: subscribe to tags and read the new leads; the subscriptions are for VIP members. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest {

    @Test
    public void aVipSubscribesToATagAndGetsItsLeads() throws Exception {
        JsonObject channel = new JsonObject();
        channel.addProperty("name", "瓷砖");
        channel.addProperty("type", "inquiry");
        channel.addProperty("recommend_order", "1");
        channel.addProperty("is_subscibed", true);
        String channelId = App.server().insert("tags", channel).get("id").getAsString();
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "抛光砖");
        tag.addProperty("type", "inquiry");
        tag.addProperty("recommend_order", "2");
        tag.addProperty("parent_id", channelId);
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("name", "求购抛光砖八百方");
        inquiry.addProperty("tag_id", tagId);
        App.server().insert("inquiries", inquiry);
        final Activity home = Jobs2Start.home("13900200001", "secret20", "会员", true);

        App.tap(home.getWindow().getDecorView(), R.id.button);
        FragmentSubscription subscription = App.screen(home, FragmentSubscription.class);
        App.tap(subscription.getView(), R.id.btn_right_image);
        final FragmentIndicatorSubscribe add = App.screen(home, FragmentIndicatorSubscribe.class);
        assertTrue(App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return App.withText(add.getView(), "抛光砖") != null;
            }
        }, 10000));
        // Tapping the tag's row subscribes it; the row showing 已订阅 is the screen's confirmation.
        App.tapRow(add.getView(), "抛光砖");
        assertTrue(App.waitFor(() -> App.withText(add.getView(), "已订阅") != null, 3000));
        // The user id from UserInfoHelper selects the subscribes_tags rows that account owns;
        // exactly one is expected, holding the chosen tag's id.
        final String me = String.valueOf(UserInfoHelper.getInstance().getUser().getId());
        App.waitFor(() -> App.server().owned("subscribes_tags", me).size() == 1, 5000);
        assertEquals(tagId, App.server().owned("subscribes_tags", me).get(0).get("tag_id").getAsString());

        // back on the subscriptions, the new tag's leads are listed
        App.settle(600);
        home.onBackPressed();
        final FragmentSubscription leads = App.screen(home, FragmentSubscription.class);
        App.waitFor(() -> App.texts(leads.getView()).contains("求购抛光砖八百方"), 10000);
        assertTrue(App.texts(leads.getView()).toString(), App.texts(leads.getView()).contains("求购抛光砖八百方"));
    }

    @Test
    public void anOrdinaryMemberIsAskedToUpgrade() throws Exception {
        Activity home = Jobs2Start.home("13900200002", "secret20", "普通用户");

        App.tap(home.getWindow().getDecorView(), R.id.button);
        // The condition is always false, so this only waits a full second for the dialog to show.
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1000);

        assertEquals("该功能专供VIP会员使用。要升级VIP吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The dialog takes the place of navigation: the subscriptions screen is not on top.
        assertFalse(App.top(home) instanceof FragmentSubscription);
    }
}
