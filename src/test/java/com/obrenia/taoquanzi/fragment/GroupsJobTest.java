/*
 * Tests group creation and member invitation, search and the join request, and the guard against
 * an empty name. Each test prepares accounts on App.server(), and where needed an accepted
 * friendship or stored groups. It logs in and walks from Mine's group button through the group
 * screens. It then confirms the outcome with toasts and the server's stored groups or
 * group_applies rows. openCreate is the shared path to the create form, and group writes a
 * ready-made group row owned by the given account.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 38: create a group from Mine → Groups and invite a friend from the member picker; search a group and ask to join it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    /**
     * Creates a group and checks the name and description the server stored. It then picks a
     * friend in the member picker and checks the server's member_ids, so the friendship must exist
     * before login.
     */
    @Test
    public void createGroupThenPickMembers() throws Exception {
        // Bea's friend Ana, whom she invites into the new group
        JsonObject bea = App.server().account("13905003801", "secret1", "Bea");
        JsonObject ana = App.server().account("13905003805", "secret1", "Ana");
        JsonObject request = new JsonObject();
        request.addProperty("friend_id", bea.get("id").getAsString());
        // The second account sends the request and the first accepts it through the apply
        // endpoint.
        App.call("13905003805", "secret1", "POST", "/friends", request);
        App.call("13905003801", "secret1", "GET", "/friends/" + ana.get("id").getAsString() + "/apply", null);
        Activity home = App.loginToHome("13905003801", "secret1");
        FragmentCreateGroup create = openCreate(home);
        App.type(create, R.id.et_group_name, "Glaze buyers");
        App.type(create, R.id.et_group_introduction, "Frit and glaze deals");
        App.tap(create, R.id.right_tv);
        assertTrue(App.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a successful create the member picker opens, and its arguments carry the new
        // group's id. That id is used to look the group up on the server.
        FragmentPickContactsToGroup pick = App.added(home, FragmentPickContactsToGroup.class, 3000);
        String groupId = pick.getArguments().getString("KEY_STRING_GROUP_ID");
        JsonObject group = App.server().stored("groups", groupId);
        assertEquals("Glaze buyers", group.get("name").getAsString());
        assertEquals("Frit and glaze deals", group.get("description").getAsString());

        // Selecting one contact and confirming must add exactly one member, as the 成功添加1人 toast
        // reports.
        App.tapItem(pick.getView(), "Ana");
        App.tap(pick, R.id.right_tv);
        assertTrue(App.waitFor(() -> "成功添加1人".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // member_ids is matched as JSON text containing the quoted id, so the id must be stored as
        // a string; a numeric id would not match.
        assertTrue(App.server().stored("groups", groupId).get("member_ids").toString().contains("\"" + ana.get("id").getAsString() + "\""));
    }

    /**
     * Two groups are stored for another owner. A search for Glaze must list only the matching
     * group, and the join request sent from its card must be stored for the searcher with the
     * typed reason.
     */
    @Test
    public void searchAGroupByNameAndAskToJoinIt() throws Exception {
        JsonObject owner = App.server().account("13905003803", "secret1", "Dora");
        group(owner, "Glaze buyers");
        group(owner, "Tile makers");
        JsonObject me = App.server().account("13905003804", "secret1", "Erik");
        Activity home = App.loginToHome("13905003804", "secret1");
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_group);
        FragmentGroups groups = App.screen(home, FragmentGroups.class);
        // third_image on the groups screen opens the group search.
        App.tap(groups, R.id.third_image);
        FragmantGroupSearch search = App.screen(home, FragmantGroupSearch.class);
        App.assertNoPlaceholders(search.getView());
        App.type(search, R.id.tv_content, "Glaze");
        App.tap(search, R.id.right_tv);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.recycler_view);
        // Both conditions are polled together, so the wait also fails if the other group stays in
        // the results.
        assertTrue(App.waitFor(() -> App.texts(results).contains("Glaze buyers") && !App.texts(results).contains("Tile makers"), 5000));

        App.tap(results.getChildAt(0));
        FragmentGroupSimpleDetail detail = App.screen(home, FragmentGroupSimpleDetail.class);
        App.assertNoPlaceholders(detail.getView());
        App.tap(detail, R.id.right_tv);
        FragmentAddGroup add = App.screen(home, FragmentAddGroup.class);
        App.type(add, R.id.et_reason, "Erik buys glaze");
        App.tap(add, R.id.right_tv);
        assertTrue(App.waitFor(() -> "申请成功，等待验证".equals(ShadowToast.getTextOfLatestToast()), 5000));
        List<JsonObject> applies = App.server().owned("group_applies", me.get("id").getAsString());
        assertEquals(1, applies.size());
        assertEquals("Erik buys glaze", applies.get(0).get("reason").getAsString());
    }

    /**
     * Writes a group straight to the server store. name, capacity and members are strings,
     * member_ids holds only the owner's id, and the whole owner object is embedded.
     */
    private static void group(JsonObject owner, String name) throws Exception {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("capacity", "200");
        g.addProperty("members", "1");
        JsonArray ids = new JsonArray();
        ids.add(owner.get("id").getAsString());
        g.add("member_ids", ids);
        g.add("owner", owner);
        App.server().insert("groups", g);
    }

    /**
     * With a blank name the toast is read immediately without waiting, so it must be shown
     * synchronously on the tap. No member picker may appear within 300 ms.
     */
    @Test
    public void groupWithoutNameIsNotCreated() throws Exception {
        Activity home = App.home("13905003802", "Cleo");
        FragmentCreateGroup create = openCreate(home);
        App.type(create, R.id.et_group_introduction, "No name");
        App.tap(create, R.id.right_tv);
        assertEquals("群组名称为空", ShadowToast.getTextOfLatestToast());
        assertNull(App.added(home, FragmentPickContactsToGroup.class, 300));
    }

    /**
     * Goes from the Mine tab to the group button, then taps the groups screen's right image to
     * open the create form. Each step waits up to 3 s for the next fragment.
     */
    private static FragmentCreateGroup openCreate(Activity home) throws Exception {
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_group);
        FragmentGroups groups = App.added(home, FragmentGroups.class, 3000);
        App.tap(groups, R.id.btn_right_image);
        return App.added(home, FragmentCreateGroup.class, 3000);
    }
}
