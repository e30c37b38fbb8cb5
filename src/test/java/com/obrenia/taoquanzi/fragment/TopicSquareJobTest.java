package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.app.FindSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicSquareJobTest {

    private FragmentTopicCommit openCommit(String phone) throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Glazes");
        tag.addProperty("type", "topic");
        tag.addProperty("recommend_order", "1");
        App.server().insert("tags", tag);
        Activity home = FindSteps.findTab(phone, "Talker");
        home.findViewById(R.id.btn_disscute).performClick();
        FragmentTopic topic = App.screen(home, FragmentTopic.class);
        App.settle(1000);
        topic.getView().findViewById(R.id.btn_right_image).performClick();
        return App.screen(home, FragmentTopicCommit.class);
    }

    @Test
    public void postsATopicUnderAChosenChannel() throws Exception {
        FragmentTopicCommit commit = openCommit("13904000011");
        View view = commit.getView();
        view.findViewById(R.id.btn_select_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((EditText) view.findViewById(R.id.et_title)).setText("CrackleGlaze");
        ((EditText) view.findViewById(R.id.et_content)).setText("Cool it slowly.");
        view.findViewById(R.id.btn_commit).performClick();
        App.waitFor(new App.Condition() {
            @Override
            public boolean holds() {
                return "发布成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);

        JsonArray topics = App.get("13904000011", "secret1", "/topics?title=CrackleGlaze").getAsJsonArray("data");
        assertEquals(1, topics.size());
        assertTrue(topics.toString().contains("CrackleGlaze"));
        assertTrue(topics.toString().contains("Glazes"));
    }

    @Test
    public void topicWithoutChannelIsNotSent() throws Exception {
        FragmentTopicCommit commit = openCommit("13904000012");
        ((EditText) commit.getView().findViewById(R.id.et_title)).setText("NoChannel");
        ((EditText) commit.getView().findViewById(R.id.et_content)).setText("Text");
        commit.getView().findViewById(R.id.btn_commit).performClick();
        App.settle(500);

        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.get("13904000012", "secret1", "/topics?title=NoChannel").getAsJsonArray("data").size());
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
