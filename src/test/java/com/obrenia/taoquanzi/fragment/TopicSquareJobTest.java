/*
 * Covers the topic square opened from the find tab: posting a topic under a chosen channel,
 * refusing one without a channel, and liking and commenting on a topic in a channel the reader
 * follows. Results are checked through the backend with the same account's credentials, by
 * querying /topics by title or a topic's comments, so each test uses a title of its own.
 * openCommit inserts a topic type tag so the channel picker has a choice, and waits a second on
 * the square before tapping the title bar button that opens the commit screen.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

    /**
     * The tag is inserted before login so it exists whenever the screens fetch their channels.
     */
    private FragmentTopicCommit openCommit(String phone) throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Glazes");
        tag.addProperty("type", "topic");
        tag.addProperty("recommend_order", "1");
        App.server().insert("tags", tag);
        Activity home = FindSteps.findTab(phone, "Talker");
        App.tap(home.findViewById(R.id.btn_disscute));
        FragmentTopic topic = App.screen(home, FragmentTopic.class);
        App.settle(1000);
        App.tap(topic.getView(), R.id.btn_right_image);
        return App.screen(home, FragmentTopicCommit.class);
    }

    @Test
    public void postsATopicUnderAChosenChannel() throws Exception {
        FragmentTopicCommit commit = openCommit("13904000011");
        View view = commit.getView();
        App.tap(view, R.id.btn_select_type);
        // The channel picker is a dialog, so its item is looked up in the latest dialog's window
        // rather than in the fragment's view.
        App.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Glazes");
        App.type(view, R.id.et_title, "CrackleGlaze");
        App.type(view, R.id.et_content, "Cool it slowly.");
        App.tap(view, R.id.btn_commit);
        assertTrue(App.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The query by the unique title returns only this post; its JSON must hold both the title
        // and the channel name, which shows the channel was sent with it.
        JsonArray topics = App.get("13904000011", "secret1", "/topics?title=CrackleGlaze").getAsJsonArray("data");
        assertEquals(1, topics.size());
        assertTrue(topics.toString().contains("CrackleGlaze"));
        assertTrue(topics.toString().contains("Glazes"));
    }

    @Test
    public void topicWithoutChannelIsNotSent() throws Exception {
        FragmentTopicCommit commit = openCommit("13904000012");
        App.type(commit, R.id.et_title, "NoChannel");
        App.type(commit, R.id.et_content, "Text");
        App.tap(commit, R.id.btn_commit);
        App.settle(500);

        // The toast comes from the form's own check, and the zero count from /topics confirms
        // nothing was posted.
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.get("13904000012", "secret1", "/topics?title=NoChannel").getAsJsonArray("data").size());
    }

    /** A topic in a channel the user follows: reading it in the square, liking it, commenting on it. */
    @Test
    public void likesAndCommentsOnATopicInAFollowedChannel() throws Exception {
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "Kilns");
        tag.addProperty("type", "topic");
        tag.addProperty("recommend_order", "1");
        String tagId = App.server().insert("tags", tag).get("id").getAsString();
        JsonObject reader = App.server().account("13904000014", "secret1", "Reader");
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", reader.get("id").getAsString());
        follow.addProperty("tag_id", tagId);
        // This subscribes_tags row makes the reader follow the channel, which brings the topic
        // into the reader's square.
        App.server().insert("subscribes_tags", follow);
        JsonObject topic = new JsonObject();
        topic.addProperty("title", "WoodFiring");
        topic.addProperty("content", "Anagama or noborigama?");
        topic.addProperty("tag_id", tagId);
        // The topic embeds a separate poster account as its user, so the reader likes and comments
        // on another account's topic.
        topic.add("user", App.server().account("13904000015", "secret1", "Potter"));
        final String topicId = App.server().insert("topics", topic).get("id").getAsString();
        Activity home = FindSteps.findTab("13904000014");
        App.tap(home.findViewById(R.id.btn_disscute));
        final FragmentTopic square = App.screen(home, FragmentTopic.class);
        assertTrue(App.texts(square.getView()).toString(), App.waitFor(() -> App.texts(square.getView()).contains("WoodFiring"), 5000));

        View item = App.withText(square.getView(), "WoodFiring");
        // Climbs from the title view to the RecyclerView's direct child, the item row, so the like
        // and comment buttons are taken from this topic's row and not from another's.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        App.tap(item.findViewById(R.id.iv_like));
        App.tap(item.findViewById(R.id.btn_comment));
        // The comment box belongs to the square fragment, not to the item row.
        App.type(square, R.id.et_comment, "Anagama, always.");
        App.tap(square, R.id.btn_send);
        assertTrue(App.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        JsonArray comments = App.get("13904000014", "secret1", "/topics/" + topicId + "/comments").getAsJsonArray("data");
        assertEquals(1, comments.size());
        assertEquals("Anagama, always.", comments.get(0).getAsJsonObject().get("content").getAsString());
        // zan is read from the topic itself and must be exactly 1 after the single like.
        assertEquals(1, App.get("13904000014", "secret1", "/topics/" + topicId).getAsJsonObject("data").get("zan").getAsInt());
    }
}
