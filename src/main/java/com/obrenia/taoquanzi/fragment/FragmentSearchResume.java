/*
 * Runs a keyword search and shows the results in a FragmentSearchList child placed in R.id.frame.
 * createView binds the views and reads the search category from the KEY_TYPE_SEARCH argument,
 * defaulting to RECRUITMENT. The category decides which statistic is recorded and which detail
 * kind an item tap opens. onResume brings up the keyboard for an empty box, search checks the
 * input and schedules the child fragment, and onDestroyView unbinds the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SearchItem;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

/**
 * 搜索求职
 *
 */
public class FragmentSearchResume extends BaseFragment {
    /**
     * 取得搜索的关键字。
     */
    @Bind(R.id.et_content)
    EditText etContent;

    /**
     * 搜索的关键字句
     */
    private String keywords;

    /**
     * 类型
     */
    FragmentIndicator.Type type = FragmentIndicator.Type.RECRUITMENT;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_resume, null);
        ButterKnife.bind(this, view);
        etContent.requestFocus();
        if (getArguments() != null) {
            // A missing or empty argument keeps the default type, and a non-empty string must
            // exactly match an enum constant name or valueOf throws IllegalArgumentException.
            String type = getArguments().getString("KEY_TYPE_SEARCH");
            if (!TextUtils.isEmpty(type)) {
                this.type = FragmentIndicator.Type.valueOf(type);
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the time after onDestroyView has unbound the field. The keyboard
        // is only raised when the box is empty, so coming back to a typed keyword leaves it
        // hidden.
        if (etContent!=null && TextUtils.isEmpty(etContent.getText().toString())){
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getActivity(), etContent);
                }
            },200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 搜索
     */
    @OnClick(R.id.btn_search)
    public void search() {
        // TextUtils.isEmpty is true only for null or zero length, so a keyword of spaces is
        // accepted and sent.
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtils.show(getActivity(), "关键字为空");
            return;
        }
        keywords = etContent.getText().toString();
        SystemUtils.hideKeybord(getActivity(), etContent);
        etContent.clearFocus();
        getUIHandler().clearUITask();
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Categories are compared by their value() strings. PRODUCT and INQUIRY searches
                // record no statistic.
                if (FragmentIndicator.Type.RECRUITMENT.value().equals(type.value())) {
                    StatisticsUtils.searchRecruitment(getActivity());
                } else if (FragmentIndicator.Type.RESUME.value().equals(type.value())) {
                    StatisticsUtils.searchResume(getActivity());
                }
                // An existing results fragment is found by its canonical-name tag and reused, so a
                // later search hands the new keyword to the same instance instead of creating
                // another.
                FragmentSearchList fragment = (FragmentSearchList) getChildFragmentManager().findFragmentByTag(FragmentSearchList.class.getCanonicalName());
                if (fragment == null) {
                    fragment = FragmentSearchList.newInstance();
                }

                fragment.setKeyword(type.value(), keywords);
                // Every search adds a back stack entry on the child manager. commit is
                // asynchronous, so the listener and requestData below still act on this instance
                // before it is attached.
                getChildFragmentManager().beginTransaction().addToBackStack(FragmentSearchList.class.getCanonicalName()).replace(R.id.frame, fragment, FragmentSearchList.class.getCanonicalName()).commit();
                fragment.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                        SearchItem info = (SearchItem) data;
                        // The item's id and a kind string that matches the search category go to
                        // skipDetail. For example, a RESUME search opens the "resume" detail for
                        // the tapped item.
                        switch (type) {
                            case PRODUCT:
                                PushHandleManager.getInstance().skipDetail(FragmentSearchResume.this, info.id, "product");
                                break;
                            case INQUIRY:
                                PushHandleManager.getInstance().skipDetail(FragmentSearchResume.this, info.id, "inquiry");
                                break;
                            case RECRUITMENT:
                                PushHandleManager.getInstance().skipDetail(FragmentSearchResume.this, info.id, "recruitment");
                                break;
                            case RESUME:
                                PushHandleManager.getInstance().skipDetail(FragmentSearchResume.this, info.id, "resume");
                                break;
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                        // Returning false leaves long clicks unhandled.
                        return false;
                    }
                });
                fragment.requestData(true);
            }
        }, 500);

    }

    @OnClick(R.id.btn_back)
    public void onback() {
        SystemUtils.hideKeybord(getActivity(), etContent);
        // This pops the host's back stack, not the child stack that holds the results.
        getFragmentManager().popBackStack();
    }

}
