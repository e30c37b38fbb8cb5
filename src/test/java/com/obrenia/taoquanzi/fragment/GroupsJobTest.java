package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 38: create a group from Mine → Groups; the new group goes on to member picking. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    @Test
    public void createGroupThenPickMembers() throws Exception {
        Activity home = App.home("13905003801", "Bea");
        FragmentCreateGroup create = openCreate(home);
        ((EditText) create.getView().findViewById(R.id.et_group_name)).setText("Glaze buyers");
        ((EditText) create.getView().findViewById(R.id.et_group_introduction)).setText("Frit and glaze deals");
        App.tap(create, R.id.right_msg_layout);
        assertTrue(App.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        FragmentPickContactsToGroup pick = App.added(home, FragmentPickContactsToGroup.class, 3000);
        String groupId = pick.getArguments().getString("KEY_STRING_GROUP_ID");
        assertTrue(groupId != null && !groupId.isEmpty());
    }

    @Test
    public void groupWithoutNameIsNotCreated() throws Exception {
        Activity home = App.home("13905003802", "Cleo");
        FragmentCreateGroup create = openCreate(home);
        ((EditText) create.getView().findViewById(R.id.et_group_introduction)).setText("No name");
        App.tap(create, R.id.right_msg_layout);
        assertEquals("群组名称为空", ShadowToast.getTextOfLatestToast());
        assertNull(App.added(home, FragmentPickContactsToGroup.class, 300));
    }

    private static FragmentCreateGroup openCreate(Activity home) throws Exception {
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_group);
        FragmentGroups groups = App.added(home, FragmentGroups.class, 3000);
        App.tap(groups, R.id.right_msg_layout);
        return App.added(home, FragmentCreateGroup.class, 3000);
    }
}
