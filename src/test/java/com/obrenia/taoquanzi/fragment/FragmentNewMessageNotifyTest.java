package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notification settings: the switches show and store the preferences the IM notifier reads. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewMessageNotifyTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.main_content);
            setContentView(content);
        }
    }

    @Test
    public void switchesShowTheDefaultsAndStoreChanges() {
        // Created and started only: onResume would reach the analytics SDK, which does not load here.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).create().start().get();
        SharePreferenceUtils.init(activity.getApplicationContext());
        FragmentNewMessageNotify fragment = new FragmentNewMessageNotify();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commitNow();
        CompoundButton chat = (CompoundButton) fragment.getView().findViewById(R.id.swbtn_chat);
        CompoundButton group = (CompoundButton) fragment.getView().findViewById(R.id.swbtn_group);

        // Chat notifications default to on, group ones to off.
        assertTrue(chat.isChecked());
        assertFalse(group.isChecked());

        chat.setChecked(false);
        group.setChecked(true);

        assertFalse(SharePreferenceUtils.getInstance().getChatMessageNotify());
        assertTrue(SharePreferenceUtils.getInstance().getGroupMessageNotify());
    }
}
