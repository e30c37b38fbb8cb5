/*
 * Shows the contact list kept in the IM client's local user cache, with a letter side bar for
 * jumping and a long-press menu for deleting a friend. onCreateView binds the views, registers on
 * the EventBus and starts an asynchronous cache load. If the last server refresh saved in
 * SharePreferenceUtils is older than refleshTime, it also fetches the full friend list 200 ms
 * later. Data reaches the adapter either straight from getFriends or through an
 * IM_GET_FRIENDS_SUCCESS event in onEventMainThread. Deletions and server reloads notify an
 * optional onConstantsChangeListener, and onDestroyView undoes the EventBus registration and the
 * view binding.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ConstantsAdapter;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.SideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class FragmentConstants extends BaseFragment implements
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener,
        SideBar.OnTouchingLetterChangedListener {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.sidebar)
    SideBar sidebar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.head)
    MsgGuideBar guidebar;

    public static final String TAG = "FragmentConstants";

    private ConstantsAdapter adapter;
    /**
     * Minimum age in milliseconds of the last server refresh before a new one is started:
     * 1000*60*30 = 1,800,000 ms.
     */
    private long refleshTime=1000*60*30;//半小时
    /**
     * Optional observer told after a friend is deleted or the list is reloaded from the server;
     * set through setConstantsChangeListersr.
     */
    private onConstantsChangeListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_constants, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Paired with the unregister in onDestroyView; without it onEventMainThread would receive
        // no events.
        EventBus.getDefault().register(this);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        guidebar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().addFragment(FragmentConstants.this, new FragmentFindFriend(), "FragmentFindFriend");
            }
        });
        guidebar.setOnThirdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getActivity(), "搜索");
            }
        });
        // The side bar shows the touched letter in the dialog TextView and reports it to
        // onTouchingLetterChanged.
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        // Starts a background load of the cached users; nothing is returned here, and the adapter
        // created below starts empty until data arrives through getFriends or onEventMainThread.
        IMHelper.getIMClient().getDbCacheManager().getAllUsersAsync();
        adapter = new ConstantsAdapter(getActivity(), null, true, true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        // Age of the last saved server refresh. For example, a refresh 40 minutes ago gives
        // 2,400,000 ms, which is above refleshTime, so getFriends(true) runs. A refresh 10 minutes
        // ago gives 600,000 ms, so nothing is fetched and only the cache is shown.
        long time=System.currentTimeMillis()-SharePreferenceUtils.getInstance().getConstatRefleshTime();
        if (refleshTime < time) {
            // The fetch is posted to the UI handler 200 ms later rather than run inline; passing
            // true makes failures of this automatic fetch silent.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFriends(true);
                }
            }, 200);

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("联系人");
    }


    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("联系人");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose item is null open the friend search screen with all contacts the adapter
        // holds; other rows open that user's profile, passing both the user object and its id.
        IMUser item = (IMUser) parent.getItemAtPosition(position);
        if (item != null) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USER", item);
            arg.putString("KEY_OBJ_USERID", item.getUserid());
            FragmentManagerHelper.getInstance().addFragment(FragmentConstants.this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_LIST_OBJ", adapter.getDatas());
            FragmentManagerHelper.getInstance().addFragment(FragmentConstants.this, FragmentSearchFriend.class, FragmentSearchFriend.class.getCanonicalName(), arg);
        }

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // getPositionForHead gives -1 when it has no position for that letter; the list then stays
        // where it is.
        int position = adapter.getPositionForHead(s);
        if (position != -1) {
            listview.setSelection(position);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        IMUser item = (IMUser) parent.getItemAtPosition(position);
        // The menu has a single entry, so any pick in it starts the deletion, behind a waiting
        // dialog that the success path dismisses.
        if (item != null) {
            ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
            ArrayList<String> data = new ArrayList<>();
            data.add("删除好友");
            dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), data));
            dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                    deleteConstants(item);
                }
            }).isCancelable(true).isCancelableOnTouchOutside(true).show();

        }
        // Returning true consumes the long press, so onItemClick is not also called for the same
        // touch.
        return true;
    }

    /**
     * Asks the server to remove the friend. Only on success does it drop the user from the local
     * cache, clear and remove the single-chat conversation, take the row out of the adapter and
     * notify changeListener. Failures go to FailureHandler and leave the local data as it was.
     */
    private void deleteConstants(final IMUser item) {
        UserRelationService service = createService(UserRelationService.class);
        service.deleteFriend(item.getUserid(), new ICallBack<ResOk>() {

            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                IMHelper.getIMClient().getDbCacheManager().delUser(item);
                // Both conversation calls ignore their outcome, and the adapter row is removed
                // without waiting for either of them.
                IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation.IMConversationType.Single, item.getUserid(), new onOptionCallback() {
                    @Override
                    public void onError(IMClient.IMErrorCode code) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                IMHelper.getIMClient().getConversationManager().removeConversation(IMConversation.IMConversationType.Single, item.getUserid(), new onOptionCallback() {
                    @Override
                    public void onError(IMClient.IMErrorCode code) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                if (adapter != null) {
                    adapter.deleteItem(item);
                }
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentConstants.this, error);
            }
        });


    }




    /**
     * Fetches the whole friend list in one request and replaces the cached users with it; isAuto
     * chooses whether a failure is reported to the user.
     */
    private void getFriends(final boolean isAuto) {
        UserRelationService service = createService(UserRelationService.class);
        ReqSorter sorter = new ReqSorter();
        // A per-page size of 55000 makes one request cover the list instead of paging through it.
        sorter.setPerPage(55000);//全部好友
        service.getFriendsList(sorter, new ICallBack<ResList<Friend>>() {

            @Override
            public void onSuccess(ResList<Friend> resList, Response response) {
                // The refresh time is stored on every successful response, even one with no data,
                // which restarts the refleshTime wait.
                SharePreferenceUtils.getInstance().saveConstatRefleshTime(System.currentTimeMillis());
                if (resList != null) {
                    if (resList.getData() != null) {
                        List<Friend> friends = resList.getData();
                            // The cache is cleared before the asynchronous save, so the old user
                            // set is replaced rather than merged; the adapter gets the converted
                            // list right away without waiting for the save.
                            IMHelper.getIMClient().getDbCacheManager().clearUsers();
                        List<IMUser> users = TransformCode.transFriend(friends);
                        IMHelper.getIMClient().getDbCacheManager().saveUsersAsync(users);
                        if (adapter != null) {
                            adapter.setDatas(users);
                        }
                        if (changeListener != null) {
                            changeListener.onChange();
                        }
                    }

                }
                // hand the response ETag over to the http client
                for (Header header : response.getHeaders()) {
                    // The name comparison is case-sensitive, so only a header spelled exactly ETag
                    // is passed on; if several match, the last one wins.
                    if ("ETag".equals(header.getName())) {
                        HttpClient.getInstance().setEtag(header.getValue());
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // automatic refreshes fail silently
                if (!isAuto) {
                    FailureHandler.handleFailure(FragmentConstants.this, error);
                }
            }
        });

    }
    public void setConstantsChangeListersr(onConstantsChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    // region 自定义事件 刷新页面
    public void onEventMainThread(BaseEvent event) {
        // Each id is checked on its own. The two refresh ids only restart the cache load.
        // IM_GET_FRIENDS_SUCCESS carries a List<IMUser> that replaces the adapter data, and it is
        // skipped once the view is unbound and listview is null.
        if (event.id == EventUtils.REFLESH_FRIENDS_LISTS) {
            IMHelper.getIMClient().getDbCacheManager().getAllUsersAsync();
        }
        if (event.id == EventUtils.REFLESH_DEL_FRIEND) {
            // The event data is cast to a String user id; a null or empty id is ignored.
            String userid = (String) event.getData();
            if (!TextUtils.isEmpty(userid)) {
                adapter.deleteItem(userid);
            }
        }
        if (event.id == EventUtils.IM_GET_FRIENDS_SUCCESS) {
            if (adapter != null && listview != null) {
                adapter.setDatas((List<IMUser>) event.getData());
                adapter.notifyDataSetChanged();
            }

        }
        if (event.id == EventUtils.REFLESH_A_FRIEND) {//来了新的朋友
            IMHelper.getIMClient().getDbCacheManager().getAllUsersAsync();
        }
    }

    //endregion

    public interface onConstantsChangeListener {
        /**
         * Called after the list contents change, either through a deletion or through a server
         * reload.
         */
        void onChange();
    }
}
