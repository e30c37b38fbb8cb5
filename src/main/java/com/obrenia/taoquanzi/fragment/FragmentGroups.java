/*
 * Lists the user's groups from the IM client's local database and keeps the list in step with
 * EventBus events. onCreateView shows the cached groups at once. When the cache is empty or the
 * last refresh is older than refleshTime, it schedules getGroups, which replaces the cache with
 * the server's list, rebinds the adapter, posts REFLESH_GROUP_CONT and syncs the groups with the
 * IM group manager. Guide-bar actions open group creation and group search, and tapping a row
 * opens that group's chat. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.GroupAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentGroups extends BaseFragment implements OnItemClickListener {
    public static final String TAG = "FragmentGroups";

    @Bind(R.id.listview)
    RecyclerView listview;
    @Bind(R.id.head)
    MsgGuideBar guidebar;

    private GroupAdapter adapter;
    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000); a cache older than this is
     * refreshed when the screen opens.
     */
    private long refleshTime = 30 * 60 * 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, null);
        ButterKnife.bind(this, view);

        if(!EventBus.getDefault().isRegistered(this));
        // onEventMainThread receives events only between this register call and the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        guidebar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManagerHelper.getInstance().addFragment(FragmentGroups.this,
                        FragmentCreateGroup.class, FragmentCreateGroup.class.getCanonicalName());
            }
        });

        guidebar.setOnThirdListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManagerHelper.getInstance().addFragment(FragmentGroups.this,
                        FragmantGroupSearch.class, FragmantGroupSearch.class.getCanonicalName());
            }
        });

        // The list opens with whatever the local database holds, so it appears before any network
        // call.
        List<IMGroup> groups = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
        adapter = new GroupAdapter(getActivity(), groups,this);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.setAdapter(adapter);

        // Elapsed milliseconds since the stored group-refresh time. With a stamp 40 minutes old,
        // time is 2,400,000, which is above refleshTime, so getGroups runs.
        long time = System.currentTimeMillis() - SharePreferenceUtils.getInstance().getGroupRefleshTime();

        if (groups == null || groups.size() == 0 || refleshTime < time) {
            // The fetch runs 200 ms later through the UI handler rather than during view creation.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGroups();
                }
            },200);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("我的群组");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的群组");
    }

    @OnClick (R.id.btn_back)
    public void onback() {
        getFragmentManager().popBackStack();
    }


    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
        // The row's data is the IMGroup from the adapter; it is passed to FragmentChat under the
        // key group.
        IMGroup item = (IMGroup) data;

        Bundle arg = new Bundle();
        arg.putSerializable("group", item);

        FragmentManagerHelper.getInstance().addFragment(this,
                FragmentChat.class, FragmentChat.class.getCanonicalName(), arg);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    //刷新群聊
    public void onEventMainThread(BaseEvent event){
        // EventBus calls this on the main thread for each posted BaseEvent, and the id decides the
        // update. A created group is added or updated as one item. Exit, list and single-group
        // refreshes reload everything from the database. Destroy and skip remove the group whose
        // id is the event data. The adapter null checks guard against a missing adapter.
        if(event.id == EventUtils.REFLESH_GROUP_CREATE_SUCCESS){
            IMGroup group = (IMGroup) event.getData();
            if(adapter != null && group != null){
                adapter.updataItem(group);
            }
        }
        if(event.id == EventUtils.REFLESH_GROUP_EXIT){
            List<IMGroup> groups = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
            if(adapter != null){
                adapter.setData(groups);
            }
        }
        if(event.id == EventUtils.REFLESH_GROUP_LISTS || EventUtils.REFLESH_A_GROUP == event.id){
            List<IMGroup> allGroups = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
            if(adapter != null){
                adapter.setData(allGroups);
            }
            // After a full reload, REFLESH_GROUP_CONT is posted with no data, as getGroups also
            // does.
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
        }
        if(event.id == EventUtils.REFLESH_DESTROY_GROUP || event.id == EventUtils.REFLESH_SKIP_GROUP){
            String goupid = (String) event.getData();
            if(!TextUtils.isEmpty(goupid) && adapter != null){
                adapter.deleteData(goupid);
            }
        }
    }

    //加载我的群聊
    private void getGroups() {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {
            @Override
            public void onSuccess(ResList<Group> groupResList, Response response) {
                if (groupResList != null && groupResList.data != null) {
                    List<Group> groups = groupResList.getData();
                    //群聊存入数据库，同时刷新
                    IMHelper.getIMClient().getDbCacheManager().clearGroups();

                    List<IMGroup> imGroups = TransformCode.transIMGroups(groups);
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);

                    List<IMGroup> allGroups = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
                    if (adapter != null)
                        adapter.setData(allGroups);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
                    //同步群聊
                    IMHelper.getIMClient().getGroupManager().sycGroup(allGroups, new onOptionCallback() {
                        // Neither sync outcome is handled; both error and success leave the list
                        // as it is.
                        @Override
                        public void onError(IMClient.IMErrorCode imErrorCode) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }

            // A failed fetch leaves the cached list on screen and shows no message.
            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }
}
