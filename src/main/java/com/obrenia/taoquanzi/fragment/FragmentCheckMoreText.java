/*
 * Shows a title and a block of text read from the fragment arguments, with the guide bar's left
 * button popping the back stack. onCreateView inflates the layout and binds the views before
 * initData runs, so guideBar and tvMessage are set when they are filled. onDestroyView unbinds
 * them again.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentCheckMoreText extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_more_text, null);
        // initData depends on this binding for guideBar and tvMessage.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Keys "more_text_title" and "more_text_message" are checked separately. A missing or
        // empty value leaves that view's layout text in place, so a title without a message still
        // sets the title, and with no arguments neither view changes.
        if (null != getArguments()) {
            String title = getArguments().getString("more_text_title");
            String message = getArguments().getString("more_text_message");
            if (!TextUtils.isEmpty(title)) {
                guideBar.setOnCenterText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
