/*
 * Lets the user edit a block of text up to a character limit, then hands the text back over the
 * event bus. onCreateView binds the views and reads the title, the starting content, the hint and
 * the limit from the arguments. initView then attaches the text watcher and the bar buttons. The
 * watcher keeps currentLength equal to the text length and shows how far it is over the limit. The
 * right button compares that same currentLength with length: within the limit it posts a
 * REFLESH_more_text event and pops the back stack, otherwise it shows a toast.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import de.greenrobot.event.EventBus;

public class FragmentMoretext extends BaseFragment {
    @Bind(R.id.et_message)
    EditText etMessage;

    @Bind(R.id.tv_length)
    TextView tvLength;

    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    /**
     * Maximum number of characters. It is 300 unless the arguments set more_text_title_length. If
     * there are no arguments at all it stays 0, so any non-empty text counts as too long.
     */
    private int length;
    /**
     * Set only by the watcher's afterTextChanged, so it stays 0 until the first text change is
     * seen.
     */
    private int currentLength = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_text, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            String title = getArguments().getString("more_text_title");
            String content = getArguments().getString("more_text_content");
            String hint = getArguments().getString("more_text_hint", null);
            length = getArguments().getInt("more_text_title_length", 300);
            if (!TextUtils.isEmpty(title)) {
                addBar.setOnCenterText(title);
            }
            // Without a hint argument, the limit is formatted into string_moretext_hint. With the
            // default of 300, for example, that format is filled with 300.
            if (hint == null) {
                String textFormat = getResources().getString(R.string.string_moretext_hint);
                String textHint = String.format(textFormat, length);
                etMessage.setHint(textHint);
            } else {
                etMessage.setHint(hint);
            }
            if (!TextUtils.isEmpty(content)) {
                etMessage.setText(content);
            }
        }
        // initView must come after ButterKnife.bind, because it uses etMessage and addBar.
        initView();
        return view;
    }

    @Override
    public void initView() {
        etMessage.addTextChangedListener(watcher);
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        addBar.setOnRightTextEnable(true);
        addBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), v);
                // Example: with a limit of 300, 301 characters gives -1, so a toast is shown and
                // nothing is posted. Exactly 300 characters gives 0, so the text is posted.
                if (length - currentLength >= 0) {
                    // The event carries the live Editable from etMessage.getText(). It is posted
                    // before the fragment leaves the back stack.
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_more_text, etMessage.getText()));
                    getFragmentManager().popBackStack();
                } else {
                    ToastUtils.show(getActivity(), "不能超过" + length + "个字哦！");
                }
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            currentLength = s.length();
            // The counter shows only when the text is over the limit, as a negative number. A
            // limit of 300 with 305 characters shows -5; otherwise the counter is cleared.
            if (length - currentLength < 0) {
                tvLength.setText("" + (length - currentLength));
            } else {
                tvLength.setText("");
            }
        }
    };
}
