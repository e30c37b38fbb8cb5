/*
 * Opens the notification settings the way a user does, through Mine's right image to settings and
 * then the notify entry, and checks the two switches there. They start from the stored defaults.
 * Each tap must change both the switch and the value SharePreferenceUtils returns, and the test
 * reads the value back without leaving the screen.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 44: the notification settings, opened from settings, show and store the preferences the IM notifier reads. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewMessageNotifyTest {

    @Test
    public void switchesShowTheDefaultsAndStoreChanges() throws Exception {
        Activity home = App.home("13905004402", "Rita");
        FragmentMine mine = App.tab(home, R.id.tab_mine, FragmentMine.class);
        App.tap(mine, R.id.btn_right_image);
        App.tap(App.added(home, FragmentSettings.class, 3000), R.id.btn_notify);
        FragmentNewMessageNotify fragment = App.added(home, FragmentNewMessageNotify.class, 3000);
        CompoundButton chat = (CompoundButton) fragment.getView().findViewById(R.id.swbtn_chat);
        CompoundButton group = (CompoundButton) fragment.getView().findViewById(R.id.swbtn_group);

        // Chat notifications default to on, group ones to off.
        assertTrue(chat.isChecked());
        assertFalse(group.isChecked());

        // One tap on each switch flips both away from their defaults.
        App.tap(chat);
        App.tap(group);

        assertFalse(chat.isChecked());
        assertTrue(group.isChecked());
        // Reading back through SharePreferenceUtils confirms the toggles were stored, not only
        // shown.
        assertFalse(SharePreferenceUtils.getInstance().getChatMessageNotify());
        assertTrue(SharePreferenceUtils.getInstance().getGroupMessageNotify());
    }
}
