/*
 * Shows a fixed rules page with a guide bar whose left button pops the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

/**
 * 砖头规则: the rules of the brick points, opened from FragmentMyBrick.
 */
public class FragmentBrickRule extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brick_rule, null);
        // Binding must come before the listener setup, since guidebar is only filled by
        // ButterKnife.bind.
        ButterKnife.bind(this, view);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is reported as one start and end pair.
        StatisticsUtils.onPageStart("砖头规则");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("砖头规则");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls guidebar, so the fragment holds no destroyed view until createView binds
        // again.
        ButterKnife.unbind(this);
    }
}
