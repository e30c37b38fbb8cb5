/*
 * Runs a topic search screen made of an input box, a search button and a child
 * FragmentTopicSearchContent that shows the results. createView embeds the child with its auto
 * request turned off, and results are requested from onClick instead. Typing toggles isOk and the
 * button color. A tap with text hands the keyword to the child and starts a refreshed request.
 * Tapping a result opens FragmentTopicDetail with that item under "detail_id".
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.TopicAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.view.FLayoutAdapter;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.io.Serializable;

public class FragmentTopicSearch extends BaseFragment implements TextWatcher, View.OnClickListener, OnItemClickListener {
    public static final String TAG = "FragmentTopicSearch";

    @Bind(R.id.btn_back)
    ImageView btn_back;

    @Bind(R.id.tv_content)
    EditText tv_content;

    @Bind(R.id.right_tv)
    TextView btnseach;

    private FragmentManager fm;
    private FragmentTopicSearchContent fragmentList;
    /**
     * True only while the input holds text, as set in onTextChanged. onClick ignores taps while it
     * is false.
     */
    private boolean isOk = false;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_search, null);
        ButterKnife.bind(this, view);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard tied to the input before popping back.
                SystemUtils.hideKeybord(getActivity(), tv_content);
                getFragmentManager().popBackStack();
            }
        });
        //监听输入内容变化
        tv_content.addTextChangedListener(this);
        //设置输入框默认获取焦点
        tv_content.setFocusable(true);
        tv_content.requestFocus();
        btnseach.setOnClickListener(this);
        //搜索结果列表
        fragmentList = new FragmentTopicSearchContent();
        TopicAdapter topicAdapter = new TopicAdapter();
        topicAdapter.setOnItemClickListener(this);
        fragmentList.setTopicAdapter(topicAdapter);
        fragmentList.setAutoRequest(false);
        // replace swaps in the list under R.id.content, so the child fills that container alone.
        getChildFragmentManager().beginTransaction().replace(R.id.content, fragmentList).commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("话题搜索");
        // Runs 300 ms after resume: it shows the keyboard and, if the list was never initialised,
        // shows the empty-data view instead of a blank area.
        getUIHandler().postDelayed(new Runnable() {
            public void run() {
                SystemUtils.showKeyboard(getActivity(), tv_content);

                if (!fragmentList.isInit()) {
                    fragmentList.showView(FLayoutAdapter.ViewType.TYPE_EMPTY_DATA);
                }
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("话题搜索");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            isOk = false;
            // C6 while the box is empty, C7 once it has text.
            btnseach.setTextColor(getResources().getColor(R.color.C6));
        } else {
            btnseach.setTextColor(getResources().getColor(R.color.C7));
            isOk = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (isOk) {
            if (TextUtils.isEmpty(tv_content.getText())) {
                ToastUtils.show(getActivity(), "请输入搜索标题");
            } else {
                StatisticsUtils.searchTopic(getActivity());
                SystemUtils.hideKeybord(getActivity(), tv_content);
                // The keyword is stored and handed to the child, which is marked as a refresh and
                // then asked to load. The child's preStartRequest copies the keyword into its
                // sorter.
                searchmsg = tv_content.getText().toString();
                fragmentList.setSearchmsg(searchmsg);
                fragmentList.setRefresh(true);
                fragmentList.initData();
            }
        }
    }

    /**
     * Last submitted keyword.
     */
    private String searchmsg;

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        Bundle bundle = new Bundle();
        // data is the clicked adapter item. FragmentTopicDetail casts it back to Topics, so the
        // items from TopicAdapter must be Topics.
        bundle.putSerializable("detail_id", (Serializable) data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentTopicDetail.class, FragmentTopicDetail.class.getCanonicalName(), bundle);

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

}
