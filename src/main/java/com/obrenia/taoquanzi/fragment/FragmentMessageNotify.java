/*
 * Shows one category of push notifications, picked by a type string from the fragment arguments.
 * The list loads its first page from PushDataManager, appends further pages when scrolled near the
 * end, and adds pushes that reach the fragment as an observer. Row callbacks from
 * NotifyListAdapter either open detail fragments, chosen by numeric item type or child type, or
 * call UserRelationService to approve or deny friend and group applications and then update that
 * row's status. The guide bar's right button clears every notification of the type after a
 * confirmation. The observer registered in onCreateView is keyed by type and removed in
 * onDestroyView, which also saves the current list and cancels pending loads.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.NotifyListAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Action;
import com.obrenia.taoquanzi.manager.action.DataHandler;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the adapter's row listener, the PushDataManager observer for one push type, and the
 * click listener for the guide bar's right button.
 */
public class FragmentMessageNotify extends BaseFragment implements NotifyListAdapter.onClickNotifyDetailListener, Observer<Push>, View.OnClickListener {

    public static final String TAG = "FragmentMessageNotify";

    /**
     * Bound fields are package-visible because the view binder assigns them directly.
     */
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;

    private NotifyListAdapter adapter;
    /**
     * Category string from the arguments, used to register the observer, to load and clear lists
     * and to build the adapter.
     */
    private String type;
    /**
     * Handle for the first list load, cancelled in onDestroyView along with moreHandler when that
     * is set.
     */
    private DataHandler<ArrayList<Push>> dataHandler;
    private DataHandler<ArrayList<Push>> moreHandler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message, null);
        ButterKnife.bind(this, view);
        // Only a non-empty KEY_STRING_PUSH_TYPE argument sets the type; without one the fragment
        // pops itself off the back stack.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("KEY_STRING_PUSH_TYPE"))) {
            this.type = getArguments().getString("KEY_STRING_PUSH_TYPE");
        } else {
            getFragmentManager().popBackStack();
        }
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // Each of the four known types sets its own title; any other type leaves the guide bar's
        // title unchanged.
        if ("sys".equals(type)) {
            guideBar.setOnCenterText("系统通知");
        } else if ("trade".equals(type)) {
            guideBar.setOnCenterText("交易消息");
        } else if ("member".equals(type)) {
            guideBar.setOnCenterText("会员消息");
        } else if ("content".equals(type)) {
            guideBar.setOnCenterText("评论");
        }
        guideBar.setOnRightListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data and fills when the load callback below delivers a list.
        adapter = new NotifyListAdapter(getActivity(), null, type, this);
        recycler_view.setAdapter(adapter);
        //recycler_view 滑倒底，自动加载更多
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set on each scroll step: true only when the step moved down (dy > 0), so the idle
            // check below ignores lists that came to rest after an upward scroll.
            boolean isSlide = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalCont = manager.getItemCount();
                    // With 20 items at positions 0 to 19, more are requested once the last fully
                    // visible position is 18 or 19 and the last step was downward.
                    if (lastItem >= totalCont - 2 && isSlide) {
                        if (adapter != null) {
                            // The last shown item is the anchor for the next page; getMorePush
                            // does nothing when it is null.
                            getMorePush(adapter.getLastItem());
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.showLog(true, "-->onScrolled: dy : " + dy);
                if (dy > 0) {
                    isSlide = true;
                } else {
                    isSlide = false;
                }

            }
        });

        // Registered before the first load so pushes of this type that arrive during loading still
        // reach onUpdate.
        PushDataManager.getInstance().registerDataObserver(type, this);

        // Passes null where getMorePush passes the last shown item.
        dataHandler = PushDataManager.getInstance().getPushListByType(null, type, new Action<ArrayList<Push>>() {
            @Override
            public void call(ArrayList<Push> data) {
                // Null or empty data leaves the adapter as it is and disables the clear button,
                // since there is nothing to clear.
                if (adapter != null && data != null && data.size() > 0) {
                    guideBar.setOnRightTextEnable(true);
                    adapter.setData(data);
                } else {
                    guideBar.setOnRightTextEnable(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the adapter's current list, including appended pages and newly added pushes,
        // before the observer is removed.
        PushDataManager.getInstance().savePushListByType(adapter.getData());
        PushDataManager.getInstance().unRegisterDataObserver(type);
        ButterKnife.unbind(this);
        if (moreHandler != null) {
            moreHandler.cancel();
        }
        if (dataHandler != null) {
            dataHandler.cancel();
        }
    }

    /**
     * Opens the item's user profile only when the network is available and the current user's
     * grade string equals "2". Other users get a dialog whose confirm button opens
     * FragmentUpdateNumber; its cancel button has no listener.
     */
    private void showNewFriend(Push item) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            User user = UserInfoHelper.getInstance().getUser();
            if (user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade())
                    && "2".equals(user.getGrade().getGrade())) {
                Bundle arg = new Bundle();
                arg.putString("KEY_OBJ_USERID", item.getId());
                FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
            } else {
                DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle arg = new Bundle();
                        arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                        FragmentManagerHelper.getInstance().addFragment(FragmentMessageNotify.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                    }
                }, null);
            }
        }
    }


    /**
     * Here type is the row's int parameter, which hides the string field. Codes 10 to 13 are
     * checked first, and only rows with other codes fall through to the child-type checks.
     */
    @Override
    public void onClickDetail(int position, int type, Push item) {
        if (10 == type) {
            Bundle arg = new Bundle();
            arg.putString("detail_id", item.getId());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentDetailPurchase.class, FragmentDetailPurchase.class.getCanonicalName(), arg);
        } else if (11 == type) {
            Bundle arg = new Bundle();
            arg.putString("KEY_STRING_ORDER_ID", item.getId());
            arg.putInt("KEY_ORDER_TYPE_KEY ", 2);
            arg.putInt("KEY_ORDER_DETAIL_TYPE", 3);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentOrderDetail.class, FragmentOrderDetail.class.getCanonicalName(), arg);
        } else if (12 == type) {
            // Code 12 passes the item's URL rather than its id to skipDetail.
            PushHandleManager.getInstance().skipDetail(this,item.getUrl(),"quotation");

        } else if (13 == type) {
            // ids up to 3 open subscriptions, larger ones open inquiries
            if (TextUtils.isEmpty(item.getId()) || Integer.parseInt(item.getId()) <= 3) {
                PushHandleManager.getInstance().skipDetail(this,item.getId(),"subscribes");
            } else {
                PushHandleManager.getInstance().skipDetail(this,item.getId(),"inquiry");
            }
        } else if ("friend_notice".equals(item.getChildType())) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_OBJ_USERID", item.getId());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else if ("group_notice".equals(item.getChildType())) {
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_STRING_GROUP_ID", item.getGroupId());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentGroupSimpleDetail.class, FragmentGroupSimpleDetail.class.getCanonicalName(), arg);
        } else if ("comment".equals(item.getChildType()) && item.getClassType() != null) {
            // Comment items of other class types, or with no class type, do nothing when clicked.
            switch (item.getClassType()) {
                case "product":
                    PushHandleManager.getInstance().skipDetail(this,item.getId(),item.getClassType());
                    break;
                case "inquiry":
                    PushHandleManager.getInstance().skipDetail(this,item.getId(),item.getClassType());
                    break;
            }
        }
    }

    /**
     * Returning false leaves long presses unhandled.
     */
    @Override
    public boolean onLongClickDetail(int position, int type, Push item) {
        return false;
    }

    @Override
    public void onAgreeBeFriend(final int position, Push item) {
        // Items with an empty id are ignored without a dialog or request. Unlike the reject
        // handlers, this one does not check the network first.
        if (!TextUtils.isEmpty(item.getId())) {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_agree), false, null);
            UserRelationService service = createService(UserRelationService.class);
            // Position is final so the callback updates the row that was tapped.
            service.approveFriendApply(item.getId(), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "同意成功");
                    SharePreferenceUtils.getInstance().saveConstatRefleshTime(0);
                    //刷新通讯录
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_FRIEND, null));
                    if (adapter != null) {
                        // Status 1 is what both agree handlers pass; both reject handlers pass 2.
                        adapter.dealDataStatus(1, position);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentMessageNotify.this, error);
                }
            });
        }
    }

    @Override
    public void onAgreeJoinGroup(final int position, Push item) {
        // The guard checks only the item id, but the request sends both the group id and the item
        // id.
        if (!TextUtils.isEmpty(item.getId())) {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_agree), false, null);
            UserRelationService service = createService(UserRelationService.class);
            service.approveGroupApply(item.getGroupId(), item.getId(), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "同意成功");
                    //重新刷新通讯录
                    SharePreferenceUtils.getInstance().saveGroupRefleshTime(0);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_GROUP, null));
                    if (adapter != null) {
                        adapter.dealDataStatus(1, position);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {

                    FailureHandler.handleFailure(FragmentMessageNotify.this, error);
                }
            });
        }

    }

    @Override
    public void onRejectBeFriend(final int position, Push item) {
        // Reject handlers first check the network and only show a toast when it is unavailable.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            if (!TextUtils.isEmpty(item.getId())) {
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_rejust), false, null);
                UserRelationService service = createService(UserRelationService.class);
                service.denyFriendApply(item.getId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "拒绝成功");
                        if (adapter != null) {
                            adapter.dealDataStatus(2, position);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentMessageNotify.this, error);
                    }
                });
            }

        }
    }

    @Override
    public void onRejectJoinGroup(final int position, Push item) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            if (!TextUtils.isEmpty(item.getId())) {
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_rejust), false, null);
                UserRelationService service = createService(UserRelationService.class);
                service.denyGroupApply(item.getGroupId(), item.getId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "拒绝成功");
                        if (adapter != null) {
                            adapter.dealDataStatus(2, position);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentMessageNotify.this, error);
                    }
                });
            }
        }
    }

    @Override
    public void onClickAvtatar(int position, int type, Push item) {
        // Only type 12 rows respond to avatar taps, and they route through the VIP check in
        // showNewFriend.
        if (type == 12) {
            showNewFriend(item);
        }
    }

    /**
     * Ignored when the adapter or the push is null. The work is posted to the UI thread because it
     * changes the adapter and the guide bar, and Android allows view changes only on the main
     * thread.
     */
    @Override
    public void onUpdate(final Push data) {

        if (adapter != null && data != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.addNewestData(data);
                    // A newly added push means the list has content, so clearing is enabled again.
                    guideBar.setOnRightTextEnable(true);
                    // Marks the push's type as read and posts REFLESH_PUSH_NEWEST carrying the
                    // push.
                    PushDataManager.getInstance().setReadMessage(data.getType());
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_PUSH_NEWEST, data));
                }
            });

        }
    }

    /**
     * Clicks come only from the guide bar's right button, set in onCreateView. Nothing is cleared
     * unless the positive button is pressed; tapping outside the dialog or pressing cancel
     * dismisses it.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定清空所有通知？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.show(getActivity(), "清除成功");
                // Clears the stored notifications of this type, then disables the button and
                // empties the adapter so the view matches the cleared store.
                PushDataManager.getInstance().clearNotifyByType(type);
                guideBar.setOnRightTextEnable(false);
                if (adapter != null) {
                    adapter.deleteAll();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }

    /**
     * Requests the page that follows item for this fragment's type and appends it. A null item
     * does nothing, and a null or empty result leaves the list unchanged.
     */
    public void getMorePush(final Push item) {
        if (item != null) {
            PushDataManager.getInstance().getPushListByType(item, this.type, new Action<ArrayList<Push>>() {
                @Override
                public void call(ArrayList<Push> data) {
                    if (data != null && data.size() > 0) {
                        adapter.addDatas(data);
                    }

                }
            });
        }

    }


}
