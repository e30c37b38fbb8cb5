/*
 * Mirrors six stored booleans onto six switches and writes each change straight back. For each
 * switch the stored value is loaded first and the listener attached second, and every listener
 * saves at once, so there is no save step on leaving. Page statistics start in onResume and end in
 * onPause.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;

/**
 * 新消息通知 (from FragmentSettings): switches for the stored notification preferences that the IM
 * notifier reads (chat, group, sound, vibration) and those for system and push messages.
 */
public class FragmentNewMessageNotify extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;
    @Bind(R.id.swbtn_chat)
    SwitchButton swbtnChat;
    @Bind(R.id.swbtn_group)
    SwitchButton swbtnGroup;
    @Bind(R.id.swbtn_system)
    SwitchButton swbtnSystem;
    @Bind(R.id.swbtn_push)
    SwitchButton swbtnPush;
    @Bind(R.id.swbtn_voice)
    SwitchButton swbtnVoice;
    @Bind(R.id.swbtn_vibrate)
    SwitchButton swbtnVibrate;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message_notify, null);
        ButterKnife.bind(this, view);
        // The back arrow pops this fragment; the values are already saved by then.
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // One SharePreferenceUtils instance, captured as final so that every listener below writes
        // through it.
        final SharePreferenceUtils prefs = SharePreferenceUtils.getInstance();
        // Each switch shows the stored value before its listener is attached, so the first
        // setChecked does not write the value back.
        swbtnChat.setChecked(prefs.getChatMessageNotify());
        // Chat notify: a toggle is saved at the moment it changes, with no undo when leaving the
        // screen.
        swbtnChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.saveChatMessageNotify(isChecked);
            }
        });
        // Group message notify, handled the same way as chat.
        swbtnGroup.setChecked(prefs.getGroupMessageNotify());
        swbtnGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.saveGroupMessageNotify(isChecked);
            }
        });
        // System message notify.
        swbtnSystem.setChecked(prefs.getSystemMessageNotify());
        swbtnSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.saveSystemMessageNotify(isChecked);
            }
        });
        // Push message notify.
        swbtnPush.setChecked(prefs.getPushMessageNotify());
        swbtnPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.savePushMessageNotify(isChecked);
            }
        });
        // Sound for notifications.
        swbtnVoice.setChecked(prefs.getVoiceNotify());
        swbtnVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.saveVoiceNotify(isChecked);
            }
        });
        // Vibration for notifications.
        swbtnVibrate.setChecked(prefs.getVibrateNotify());
        swbtnVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.saveVibrateNotify(isChecked);
            }
        });
        // At this point every switch shows its stored value and every listener is attached.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched with onPageEnd under the same name in onPause.
        StatisticsUtils.onPageStart("新消息通知");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("新消息通知");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are not removed; the switches are dropped along with the view.
        ButterKnife.unbind(this);
    }
}
