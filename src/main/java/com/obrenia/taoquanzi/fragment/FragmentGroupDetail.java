/*
 * Shows one IM group's details (avatar, name, introduction, member grid and a no-disturb switch)
 * and lets the user manage it. onCreateView reads the group from the arguments, draws it, and
 * builds the member adapter. It then asks the server for a fresh copy of the group; when that copy
 * differs, it is saved and broadcast as an event that this fragment receives to redraw itself.
 * Members load 200 ms later and fill the numbers and numids lists, which the add and manager
 * screens receive. The group, isOwner and the adapter are shared by every handler. Exiting or
 * destroying the group clears local IM state only after the server call succeeds.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.GroupNumAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ExpandGridView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own listener for three things: the no-disturb switch, the member adapter's
 * add, delete and tap callbacks, and touches that end the adapter's delete mode.
 */
public class FragmentGroupDetail extends BaseFragment implements CompoundButton.OnCheckedChangeListener, GroupNumAdapter
        .addNumberListener, View.OnTouchListener {
    public static final String key = "FragmentGroupDetail";

    @Bind(R.id.guide_bar) MsgGuideBar guide_bar;

    /**
     * numbers and numids are parallel lists, filled together in server order with one entry per
     * member. Both stay null until the first successful member load.
     */
    private ArrayList<IMUser> numbers;
    private ArrayList<String> numids;
    @Bind(R.id.gridview) ExpandGridView gridview;
    @Bind(R.id.tv_groupname) TextView tv_groupname;
    @Bind(R.id.tv_introduction) TextView tv_introduction;
    @Bind(R.id.message_no_bother) SwitchButton noBotherButton;
    /**
     * The group comes from the arguments and is replaced whenever a REFLESH_A_GROUP event arrives.
     * Every action below reads its id from this field.
     */
    private IMGroup group;

    @Bind(R.id.btn_exit_group) Button btn_exit_group;
    @Bind(R.id.btn_destroy_group) Button btn_destroy_group;
    @Bind(R.id.iv_avatar) ImageView iv_avatar;

    private DisplayImageOptions options;
    /**
     * isOwner stays false until initView runs. The adapter constructor reads it, and the
     * member-load result reads it too.
     */
    private boolean isOwner;
    @Bind(R.id.scrollview) ScrollView scrollview;
    private GroupNumAdapter adapter;

    @Bind(R.id.layout_ower_manager) LinearLayout layout_ower_manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_details, null);
        // This binding must come before any use of the view fields below, because the generated
        // binder is what fills them.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) ;
        // Registration lets onEventMainThread receive events. onDestroyView undoes it.
        EventBus.getDefault().register(this);

        // All three views send touches to onTouch, so a tap on the scroll area, the title bar or
        // the grid ends the delete mode.
        scrollview.setOnTouchListener(this);
        guide_bar.setOnTouchListener(this);
        gridview.setOnTouchListener(this);
        guide_bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The group is read from the "KEY_OBJ_GROUP" argument. The fragment pops itself when that
        // argument is missing.
        if (getArguments() != null && getArguments().getSerializable("KEY_OBJ_GROUP") != null)
            group = (IMGroup) getArguments().getSerializable("KEY_OBJ_GROUP");
        else getFragmentManager().popBackStack();
        // One placeholder image covers loading, empty URI and failure. Caching in memory and on
        // disk avoids reloading the avatar, RGB_565 uses 2 bytes per pixel instead of 4, and the
        // displayer rounds the corners with a radius of 6.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.q1_1080)
                .showImageForEmptyUri(R.mipmap.q1_1080)
                .showImageOnFail(R.mipmap.q1_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        // initView runs before the adapter is built, so the adapter receives the real isOwner
        // value rather than the default false.
        initView();

        adapter = new GroupNumAdapter(getActivity(), isOwner, null, this);
        gridview.setAdapter(adapter);


        // The member request is posted 200 ms later on the UI handler, while the group refresh on
        // the next line starts at once.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGroupNumbers();
            }
        }, 200);
        getGroupFromServier();

        return view;
    }

    /**
     * Fetches the server's copy of the group. When the response has data and
     * TransformCode.isEquals says it differs from the shown group, the cached group is deleted and
     * the converted copy is saved. A REFLESH_A_GROUP event is then posted, and onEventMainThread
     * below swaps it in and redraws. A matching copy, empty data or a failure leaves the screen
     * unchanged.
     */
    private void getGroupFromServier() {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroup(group.getGroupId(), new ICallBack<Res<Group>>() {
            @Override
            public void onSuccess(Res<Group> groupRes, Response response) {
                if (groupRes != null && groupRes.getData() != null && !TransformCode.isEquals(groupRes.getData(), group)) {
                    //group changed on the server: replace the cached copy
                    IMHelper.getIMClient().getDbCacheManager().delGroup(group.getGroupId());
                    IMGroup groupReq = TransformCode.transIMGroup(groupRes.getData());
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(groupReq);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_A_GROUP, groupReq));
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }

    @Override
    public void initView() {
        // Returns early when no group is set or the views are not bound, because every line below
        // writes to a bound view.
        if (group == null || tv_groupname == null) return;

        ImageLoader.getInstance().displayImage(group.getGroupAvatar(), iv_avatar, options);
        // A null or empty name shows as blank. The introduction gets its label prefix only when it
        // is non-empty, so an empty introduction leaves the line blank.
        tv_groupname.setText(TextUtils.isEmpty(group.getGroupName()) ? "" : group.getGroupName());
        tv_introduction.setText(TextUtils.isEmpty(group.getIntroduce()) ? "" : "简介：" + group.getIntroduce());

        // The no-disturb state is stored as the group's presence in the IM file cache. The switch
        // shows that presence here, and onCheckedChanged writes changes back.
        noBotherButton.setOnCheckedChangeListener(this);
        if (IMHelper.getIMClient().getFileCacheManager().isExistGroup(group.getGroupId())) {
            noBotherButton.setChecked(true);
        } else noBotherButton.setChecked(false);

        User u = UserInfoHelper.getInstance().getUser();
        // Ownership is a string comparison between the current user's id and the group's owner id.
        isOwner = u.getId().equals(group.getOwnerId());
        // The owner sees the destroy button and the manager section. Any other member sees only
        // the exit button.
        if (isOwner) {
            btn_destroy_group.setVisibility(View.VISIBLE);
            btn_exit_group.setVisibility(View.GONE);
            layout_ower_manager.setVisibility(View.VISIBLE);
        } else {
            btn_destroy_group.setVisibility(View.GONE);
            btn_exit_group.setVisibility(View.VISIBLE);
            layout_ower_manager.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the member list and rebuilds both lists from scratch. Each server user is converted
     * with transUser(0, u), and its id is added to numids at the same index. A null response or
     * null data returns before the lists are touched.
     */
    private void getGroupNumbers() {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroupMembers(new ReqSorter(), group.getGroupId(), new ICallBack<ResList<com.obrenia.taoquanzi.http
                .mode.common.User>>() {
            @Override
            public void onSuccess(ResList<com.obrenia.taoquanzi.http.mode.common.User> userResList, Response
                    response) {
                if (userResList == null || userResList.data == null) return;
                numbers = new ArrayList<>();
                numids = new ArrayList<>();
                for (com.obrenia.taoquanzi.http.mode.common.User u : userResList.data) {
                    numbers.add(TransformCode.transUser(0, u));
                    numids.add(u.getId());
                }

                // An empty list hides the grid only for a non-owner. The owner keeps the grid
                // visible even when there are zero members.
                if (numbers.size() == 0 && !isOwner) gridview.setVisibility(View.GONE);
                else {
                    if (adapter != null) adapter.setData(numbers);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The parent's view teardown runs first. Then the view fields are cleared, and the
        // fragment stops receiving events so that no handler touches the cleared fields.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.change_group_introduce)
    public void modeifyGroupIntroduce() {
    }

    /**
     * After the user confirms, clears the group's conversation messages in the IM client. The
     * waiting dialog is dismissed on both error and success. Only success posts
     * REFLESH_GROUP_MESSAGE, with no data.
     */
    @OnClick(R.id.clear_all_history)
    public void clearAllHistory() {
        if (group == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定清空历史记录？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation.IMConversationType
                        .Group, group.getGroupId(), new onOptionCallback() {
                    @Override
                    public void onError(IMClient.IMErrorCode code) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                    }

                    @Override
                    public void onSuccess() {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "清除成功");
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_MESSAGE, null));
                    }
                });
            }
        });

        // A null listener means the negative button only closes the dialog.
        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        // A tap outside the dialog cancels it, the same as pressing the negative button.
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }

    @OnClick(R.id.change_group_avatar)
    public void modifyGroupAvatar() {
    }

    /**
     * Opens the shared edit screen in group-name mode. The "type" key selects the mode, and the
     * current name and group id go along with it. This method expects group to be non-null.
     */
    @OnClick(R.id.modify_group_name)
    public void changeGroupName() {
        Bundle arg = new Bundle();
        arg.putString("type", "groupName");
        arg.putString("title", "群昵称");
        arg.putString("hint", "请输入新的群昵称");
        arg.putString("content", group.getGroupName());
        arg.putString("id", group.getGroupId());
        FragmentManagerHelper.getInstance().addFragment(this,
                FragmentModifyUserInfo.class, FragmentModifyUserInfo.class.getCanonicalName(), arg);
    }

    /**
     * Opens the contact screen with the group id. The member list is attached only after a
     * successful, non-empty load, so the receiving screen finds the key missing rather than an
     * empty list.
     */
    @OnClick(R.id.modify_group_manager)
    public void changeGroupManager() {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_STRING_GROUP_ID", group.getGroupId());
        if (numbers != null && numbers.size() > 0)
            arg.putSerializable("KEY_LIST_OBJ", numbers);
        FragmentManagerHelper.getInstance().addFragment(this,
                FragmentShareToContacts.class, FragmentShareToContacts.class.getCanonicalName(), arg);
    }

    /**
     * Checked saves the whole group into the file cache, and unchecked deletes it by id. initView
     * reads the state back through isExistGroup, so the cache entry is the persisted switch state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (group != null) {
            if (isChecked) {
                IMHelper.getIMClient().getFileCacheManager().saveGroup(group);
            } else {
                IMHelper.getIMClient().getFileCacheManager().delGroup(group.getGroupId());
            }
        }
    }

    /**
     * Opens the contact picker for this group. The current member ids are attached only when they
     * have been loaded and the list is non-empty.
     */
    @Override
    public void onClickAdd() {
        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_GROUP_ID", group.getGroupId());
        if (numids != null && numids.size() > 0)
            arg.putStringArrayList("KEY_OBJ_USERID", numids);
        FragmentManagerHelper.getInstance().addFragment(this,
                FragmentPickContactsToGroup.class, FragmentPickContactsToGroup.class.getCanonicalName(), arg);
    }

    /**
     * Removes a member from the group. It returns silently when there is no group or the user id
     * is empty. With no network it shows a toast and returns. When the tapped member is the
     * current user it ends delete mode and shows a toast, with no request. On success the member
     * is removed from the adapter, and failures go to FailureHandler.
     */
    @Override
    public void onClickDel(final IMUser u) {
        if (group == null || TextUtils.isEmpty(u.getUserid())) return;
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // The current user's id is turned into a string so it compares by value with the member's
        // string id.
        if (u.getUserid().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {
            adapter.clearDelMode();
            ToastUtils.show(getActivity(), "不能T自己喔");
            return;
        }

        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        UserRelationService service = createService(UserRelationService.class);
        service.kickUserById(group.getGroupId(), u.getUserid(), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "T人成功");
                adapter.delData(u);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentGroupDetail.this, error);
            }
        });

    }

    /**
     * The network is checked before the null check, so with no network even a null user produces a
     * toast. The current user's grade string must equal "2" to open the member's profile. Any
     * other value, or a missing grade, shows a dialog whose confirm button opens
     * FragmentUpdateNumber.
     */
    @Override
    public void onClickNumbers(IMUser user) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (user == null) return;

        //检测VIP等级
        com.obrenia.taoquanzi.http.mode.common.User u = UserInfoHelper.getInstance().getUser();
        if (u.getGrade() != null && !TextUtils.isEmpty(u.getGrade().getGrade()) && "2".equals(u.getGrade().getGrade
                ())) {
            Bundle arg = new Bundle();
            arg.putString("KEY_OBJ_USERID", user.getUserid());
            FragmentManagerHelper.getInstance().addFragment(this,
                    FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new
                    DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle arg = new Bundle();
                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentGroupDetail.this,
                            FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    /**
     * After a network check and a confirmation, asks the server to remove the current user from
     * the group. Local cleanup runs only in onSuccess.
     */
    @OnClick(R.id.btn_exit_group)
    public void exitGroup() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定退出群？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //异步调用我方服务器 退出群的接口
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_exit), false, null);
                UserRelationService service = createService(UserRelationService.class);
                service.quitGroup(group.getGroupId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        // Local state is removed in order: the cached group, then the conversation
                        // messages, then the conversation entry. The two IM callbacks ignore their
                        // outcome, so the events and the pop below run without waiting for them.
                        IMHelper.getIMClient().getDbCacheManager().delGroup(group.getGroupId());
                        //删除会话表中的群记录
                        IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation
                                .IMConversationType
                                .Group, group.getGroupId(), new onOptionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(IMClient.IMErrorCode code) {
                            }
                        });
                        //再从会话列表标签 删除该群
                        IMHelper.getIMClient().getConversationManager().removeConversation(IMConversation
                                .IMConversationType.Group, group.getGroupId(), new onOptionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(IMClient.IMErrorCode code) {

                            }
                        });
                        // Two events are posted after the local deletes are started: one for the
                        // group exit and one for the group list. Other screens can refresh from
                        // them.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_EXIT, null));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));

                        // This pops back past the chat screen
                        // if it is on the stack. Otherwise popping with a null name clears the
                        // whole back stack.
                        if (!getFragmentManager().popBackStackImmediate(FragmentChat.class.getCanonicalName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentGroupDetail.this, error);
                    }
                });
            }
        });

        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }

    /**
     * Same flow as exitGroup, except the server deletes the group itself. initView shows this
     * button only to the owner.
     */
    @OnClick(R.id.btn_destroy_group)
    public void destroyGoup() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定解散群？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //异步调用我方服务器 解散群的接口
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
                UserRelationService service = createService(UserRelationService.class);
                service.deleteGroup(group.getGroupId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        IMHelper.getIMClient().getDbCacheManager().delGroup(group.getGroupId());
                        //删除会话表中的群记录
                        IMHelper.getIMClient().getConversationManager().clearConversation(IMConversation
                                .IMConversationType
                                .Group, group.getGroupId(), new onOptionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(IMClient.IMErrorCode code) {
                            }
                        });
                        //再从会话列表标签 删除该群
                        IMHelper.getIMClient().getConversationManager().removeConversation(IMConversation
                                .IMConversationType.Group, group.getGroupId(), new onOptionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(IMClient.IMErrorCode code) {

                            }
                        });
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_EXIT, null));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
                        // Uses the same pop rule as the exit flow. It returns to the screen below
                        // the chat for this group when one is on the stack, and otherwise clears
                        // the back stack.
                        if (!getFragmentManager().popBackStackImmediate(FragmentChat.class.getCanonicalName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentGroupDetail.this, error);
                    }
                });
            }
        });

        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }

    /**
     * When the adapter is in delete mode, the first finger-down ends delete mode and returns true.
     * That consumes the touch, so the tap does not also scroll or press an item. Any other touch
     * returns false and is handled normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && adapter != null && adapter.isInDeleteMode) {
            adapter.clearDelMode();
            return true;
        }
        return false;
    }

    /**
     * EventBus calls this on the main thread because of the method name. The two event ids are
     * checked with separate ifs. An invite event appends the invited users, looked up by id in the
     * IM database cache. A group event replaces the group and redraws the header.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_GROUP_INVIATE_USER) {
            // The cast assumes the invite event's data is a list of user id strings.
            ArrayList<String> ids = (ArrayList<String>) event.getData();
            if (ids != null && ids.size() > 0) {//邀请好友对话列表返回后 刷新ui
                ArrayList<IMUser> temp = new ArrayList<>(ids.size());
                for (String id : ids) {
                    temp.add(IMHelper.getIMClient().getDbCacheManager().getUser(id));
                }
                if (adapter != null) adapter.addData(temp);
            }
        }
        if (event.id == EventUtils.REFLESH_A_GROUP) {
            group = (IMGroup) event.getData();
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause, so each visible period is recorded as one
        // page view.
        StatisticsUtils.onPageStart("群组详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("群组详情");
    }
}
