/*
 * Filters a friend list passed in through the arguments by keyword, matching names by pinyin, and
 * shows the matches in a ListView. search() runs the filter and posts the result as a BaseEvent on
 * the default EventBus; onEventMainThread picks up events with the SEARCH_FRIENDS_SUCCESS id and
 * loads the adapter. The fragment registers on the bus when the view is created and unregisters in
 * onDestroyView, so events arrive only while the view exists. Tapping a row opens a user info
 * fragment for that IMUser.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ConstantsAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;
import com.pinyinsearch.util.QwertyUtil;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentSearchFriend extends BaseFragment implements AdapterView.OnItemClickListener {


    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.et_content)
    EditText et_content;

    private ArrayList<IMUser> friends;
    private ConstantsAdapter adapter;
    private String keywords;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_friend, null);
        ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) {

        }
        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            // Searching requires this list, since getSearchFriends iterates friends without a null
            // check.
            friends = (ArrayList<IMUser>) getArguments().getSerializable("KEY_LIST_OBJ");
        }
        // The adapter starts with no data until the first search event fills it.
        adapter = new ConstantsAdapter(getActivity(), null, false,false);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        et_content.requestFocus();
        return view;
    }


    /**
     * Events with any other id are ignored; the adapter and listview checks skip updates once the
     * view has been unbound.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.SEARCH_FRIENDS_SUCCESS) {
            if (adapter == null || listview == null) return;
            ArrayList<IMUser> data = (ArrayList<IMUser>) event.getData();
            // An empty result still replaces the adapter's data below, so the list is cleared as
            // well as the toast being shown.
            if (data == null || data.size() == 0) {
                ToastUtils.show(getActivity(),"无匹配内容");
            }
            adapter.setDatas((ArrayList<IMUser>) event.getData());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is only shown while there are no results, so returning from a user's page
        // with a list on screen does not open it.
        if (adapter == null || adapter.getCount() == 0) {
            //延时显示键盘
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getActivity(), et_content);
                }
            }, 200);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_search)
    public void search() {
        if (TextUtils.isEmpty(et_content.getText()))
            ToastUtils.show(getActivity(), "请输入关键字");
        else if (TextUtils.isEmpty(keywords) || !keywords.equals(et_content.getText().toString())) {
            keywords = et_content.getText().toString();
            et_content.clearFocus();
            SystemUtils.hideKeybord(getActivity(), et_content);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<IMUser> searchFriends = getSearchFriends(keywords);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.SEARCH_FRIENDS_SUCCESS, searchFriends));
                }
            });
            // Calling run() rather than start() executes the filter on the calling thread, so the
            // event is posted before search returns.
            thread.run();
        }
    }

    @OnClick(R.id.btn_back)
    public void onback() {
        SystemUtils.hideKeybord(getActivity(), et_content);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IMUser item = (IMUser) parent.getItemAtPosition(position);
        Bundle arg = new Bundle();
        // The chosen IMUser travels to FragmentUserInfo in the bundle under KEY_OBJ_USER.
        arg.putSerializable("KEY_OBJ_USER", item);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
    }

    /**
     * Builds a new list in the friends' original order, containing each friend whose display name
     * matches keywords; it is empty when none match. The display name is the remark name, or the
     * user name when the remark name is null or empty. The name is parsed into pinyin form before
     * QwertyUtil.match tests it against the keyword.
     */
    public ArrayList<IMUser> getSearchFriends(String keywords) {
        ArrayList<IMUser> data = new ArrayList<>();
        for (IMUser item : friends) {
            PinyinSearchUnit piny = new PinyinSearchUnit(TextUtils.isEmpty(item.getRemarkName()) ? item.getUserName() : item.getRemarkName());
            PinyinUtil.parse(piny);
            if (QwertyUtil.match(piny, keywords)) {
                data.add(item);
            }
        }
        return data;
    }


}
