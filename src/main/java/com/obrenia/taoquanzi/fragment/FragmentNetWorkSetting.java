package com.obrenia.taoquanzi.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import de.greenrobot.event.EventBus;

/**
 * Opened from the "network unavailable" bar of FragmentBuy: tells how to get back online and opens
 * the system's network settings. Closes itself once the network is back (NETWORK_AVAILABLE).
 */
public class FragmentNetWorkSetting extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_setting, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @OnClick(R.id.btn_setting)
    public void openSetting() {
        try {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private boolean networkBack;

    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.NETWORK_AVAILABLE && isAdded()) {
            // while the app is in the background (the system settings on top) the screen can't be
            // popped; it closes when it comes back
            if (isResumed()) {
                getFragmentManager().popBackStack();
            } else {
                networkBack = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
