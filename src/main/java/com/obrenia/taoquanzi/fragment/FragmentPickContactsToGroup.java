/*
 * Lets the user tick contacts and invite them into an existing group. The group id, a list of user
 * ids for the adapter and an optional back-stack name arrive as arguments. The contact list
 * reaches the adapter only through an EventBus event; the adapter tracks the ticks and reports
 * whether any are selected, which turns the guide bar's right button on or off. Pressing that
 * button sends the ticked ids to UserRelationService, and on success the fragment posts refresh
 * events and leaves. Back presses, the left button and a missing group id all leave through
 * exitFragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.PickConstantsAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.request.UserSet;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResBathInvateGroup;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPickContactsToGroup extends BaseFragment implements View.OnClickListener,SideBar.OnTouchingLetterChangedListener,AdapterView.OnItemClickListener,PickConstantsAdapter.onClickPickListener{
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.sidebar)
    SideBar sidebar;
    private PickConstantsAdapter pickAdapter;
    /**
     * Target group of the invite, read from the "KEY_STRING_GROUP_ID" argument.
     */
    private String groupId;
    protected boolean isCreatingNewGroup;
    /**
     * Read from "KEY_OBJ_USERID" and passed unchanged to the adapter's constructor. It is null
     * when that argument is absent.
     */
    private List<String> exitIds;

    /**
     * Name of a back-stack entry to return to on exit. When it is empty, exitFragment pops only
     * the top entry.
     */
    private String backClass;
    /**
     * Added to the activity in onCreateView and removed in onDestroy. While it is added, a back
     * press runs exitFragment and returns true.
     */
    BaseActivity.OnBackPressedListener backListener=new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_friend_to_group, null);
        ButterKnife.bind(this, view);
        // This register is paired with the unregister in onDestroyView, so onEventMainThread
        // receives events only while the view exists.
        EventBus.getDefault().register(this);
        guideBar.setOnLeftListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFragment();

            }
        });
        // Missing arguments or an empty group id pop the fragment, but the setup below still runs
        // with these fields left null.
        if (getArguments() == null|| TextUtils.isEmpty(getArguments().getString("KEY_STRING_GROUP_ID"))) {
            exitFragment();
        } else {
            groupId = getArguments().getString("KEY_STRING_GROUP_ID");
            exitIds=getArguments().getStringArrayList("KEY_OBJ_USERID");
            backClass=getArguments().getString("classname");
        }

        guideBar.setOnRightListener(this);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        IMHelper.getIMClient().getDbCacheManager().getAllUsersAsync();

        // The adapter starts with null data and is filled only in onEventMainThread.
        pickAdapter = new PickConstantsAdapter(getActivity(),null,exitIds,this);
        listview.setAdapter(pickAdapter);
        listview.setOnItemClickListener(this);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent. Only
     * IM_GET_FRIENDS_SUCCESS is handled: its payload replaces the adapter's data and the list is
     * redrawn. Every other id is ignored.
     */
    public void onEventMainThread(BaseEvent event){
        if (event.id == EventUtils.IM_GET_FRIENDS_SUCCESS){
            if (pickAdapter!=null){
                List lists =(List)event.getData();
                pickAdapter.setData(lists);
                pickAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // view is the tapped row, so the lookup finds that row's own checkbox and toggles it.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.toggle();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Scrolls to the first row under the touched letter. A result of -1 leaves the list where
        // it is.
        int position = pickAdapter.getPositionForHead(s);
        if(position != -1){
            listview.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {//点击添加到群组按钮
        if(!NetUtils.isNetworkAvailable(getActivity())){
            ToastUtils.show(getActivity(),getString(R.string.bad_network));
            return;
        }

        // These are the ids currently ticked in the adapter. A null or empty list stops here with
        // a prompt, and no request is sent.
        final List<String>  addids=  pickAdapter.getAddNumlist();
        if (addids==null||addids.size()==0){
            ToastUtils.show(getActivity(),"请添加新的新成员");

            return;
        }

        // onSuccess dismisses this dialog, while onFailure passes the error to FailureHandler
        // together with this fragment.
        WaittingDialog.showDialog(getActivity(),getString(R.string.waitting_add),false,null);
        UserRelationService service =createService(UserRelationService.class);
        service.invateUsersJoinGroup(groupId, new UserSet().add(addids), new ICallBack<Res<ResBathInvateGroup>>() {
            @Override
            public void onSuccess(Res<ResBathInvateGroup> resBathInvateGroupRes, Response response) {
                WaittingDialog.dismiss();
                // If the body or its data is null, the dialog is dismissed and the screen is left
                // as it is.
                if(resBathInvateGroupRes!=null&&resBathInvateGroupRes.data!=null){
                    List<String> success =resBathInvateGroupRes.data.getSuccess();
                    resBathInvateGroupRes.data.getFailed();
                    // When no invite succeeded, the adapter's ticks are reset and the fragment
                    // stays open so the user can retry.
                    if (success==null||success.size()==0){
                        ToastUtils.show(getActivity(),"添加失败，请重试");
                        pickAdapter.reset();
                        return;
                    }
                    ToastUtils.show(getActivity(),"成功添加"+success.size()+"人");
                    // The success ids are copied into an ArrayList, which becomes the
                    // REFLESH_GROUP_INVIATE_USER payload. Before that, the stored group refresh
                    // time is set to 0, and REFLESH_ADD_GROUP is posted with no data.
                    ArrayList<String> temp = new ArrayList<String>();
                    temp.addAll(success);
                    SharePreferenceUtils.getInstance().saveGroupRefleshTime(0L);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_GROUP,null));
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_INVIATE_USER,temp));
                    exitFragment();
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentPickContactsToGroup.this, error);
            }
        });
    }

    /**
     * Forwards a tick to the adapter by user id. The position argument is not used.
     */
    @Override
    public void onPickCheck(String userid, int postion) {
        if (pickAdapter!=null){
            pickAdapter.checkPich(userid);
        }

    }

    /**
     * Forwards an untick to the adapter by user id. The position argument is not used.
     */
    @Override
    public void onPickUnCheck(String userid, int postion) {
        if (pickAdapter!=null){
            pickAdapter.unCheckPick(userid);
        }
    }

    /**
     * The right button is enabled only when isEmpty is false, so the invite can be started only
     * while something is ticked.
     */
    @Override
    public void isEmpty(boolean isEmpty) {
        if (isEmpty){
            guideBar.setOnRightTextEnable(false);
        }else{
            guideBar.setOnRightTextEnable(true);
        }
    }
    /**
     * With a back-stack name, this pops up to and including that entry. If no such entry exists,
     * popBackStackImmediate returns false and only the top entry is popped. Without a name, only
     * the top entry is popped.
     */
    private void exitFragment() {
        if (!TextUtils.isEmpty(backClass)){
            if (!getFragmentManager().popBackStackImmediate(backClass, FragmentManager.POP_BACK_STACK_INCLUSIVE)){
                getFragmentManager().popBackStack();
            }
        }else {
            getFragmentManager().popBackStack();
        }
    }
}
