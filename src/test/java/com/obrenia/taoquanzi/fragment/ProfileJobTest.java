package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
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

/** Job 43: my profile — the Mine tab opens my details, and a new nickname reaches the server and the tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void changeNicknameFromMine() throws Exception {
        Activity home = App.home("13905004301", "Nora");
        final FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mysettings);
        FragmentPersonalInfo info = App.added(home, FragmentPersonalInfo.class, 3000);
        App.tap(info, R.id.btn_nick_name);
        final FragmentModifyUserInfo modify = App.added(home, FragmentModifyUserInfo.class, 3000);
        ((EditText) modify.getView().findViewById(R.id.et_content)).setText("Nora Trade");
        App.tap(modify, R.id.btn_save);
        assertTrue(App.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        assertEquals("Nora Trade", App.server().user(id).get("name").getAsString());
        assertTrue(App.waitFor(() -> App.texts(mine.getView()).contains("Nora Trade"), 3000));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        Activity home = App.home("13905004302", "Olga");
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_mysettings);
        App.tap(App.added(home, FragmentPersonalInfo.class, 3000), R.id.btn_nick_name);
        FragmentModifyUserInfo modify = App.added(home, FragmentModifyUserInfo.class, 3000);
        ((EditText) modify.getView().findViewById(R.id.et_content)).setText("");
        App.tap(modify, R.id.btn_save);
        App.waitFor(() -> false, 300);
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        String id = com.obrenia.taoquanzi.manager.UserInfoHelper.getInstance().getUser().getId() + "";
        assertEquals("Olga", App.server().user(id).get("name").getAsString());
    }
}
