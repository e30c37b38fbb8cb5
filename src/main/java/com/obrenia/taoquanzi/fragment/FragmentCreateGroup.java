/*
 * Collects a group name and an introduction and creates the group on the server. The guide bar's
 * right button runs onClick, which checks that both fields are filled and the network is up, then
 * hides the keyboard, shows a waiting dialog and sends the request. On success it posts
 * REFLESH_GROUP_CREATE_SUCCESS with the converted group and opens FragmentPickContactsToGroup for
 * the new group's id. The root view is kept in a field so the back button and onClick can both
 * hide the keyboard.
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

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.mode.IMGroup;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentCreateGroup extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FragmentCreateGroup";
    @Bind(R.id.guidebar)
    MsgGuideBar bar;
    @Bind(R.id.et_group_name)
    EditText et_group_name;
    @Bind(R.id.et_group_introduction)
    EditText et_group_introduce;

    /**
     * Root view used for hiding the keyboard; it is replaced on each onCreateView.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_group, null);
        ButterKnife.bind(this, view);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), view);
                getFragmentManager().popBackStack();
            }
        });
        bar.setOnRightListener(this);
        bar.setOnRightTextEnable(true);
        // Focusing the name field here makes it the target when onResume opens the keyboard.
        et_group_name.setFocusable(true);
        et_group_name.requestFocus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen opens the keyboard again.
        SystemUtils.showKeyboard(getActivity(), et_group_name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first problem, so an empty name shows its toast even
        // when the introduction is also empty; no request is sent in any of these cases.
        if (TextUtils.isEmpty(et_group_name.getText())) {
            ToastUtils.show(getActivity(), "群组名称为空");
        } else if (TextUtils.isEmpty(et_group_introduce.getText())) {
            ToastUtils.show(getActivity(), "群组介绍为空");
        } else {
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), getString(R.string.bad_network));
                return;
            }
            SystemUtils.hideKeybord(getActivity(),view);
            // Shown as not cancelable; the success callback dismisses it, and a failure is handed
            // to FailureHandler.
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_create), false, null);
            UserRelationService service = createService(UserRelationService.class);
            service.createGroup(new Group(et_group_name.getText().toString(), et_group_introduce.getText().toString()), new ICallBack<Res<Group>>() {
                @Override
                public void onSuccess(Res<Group> res, Response response) {
                    WaittingDialog.dismiss();
                    // A null response or null data only closes the dialog, with no toast, no event
                    // and no navigation.
                    if (res != null&&res.data!=null) {
                            IMGroup group = TransformCode.transIMGroup(res.data);
                            ToastUtils.show(getActivity(), "创建成功");
                        StatisticsUtils.createGroup(getActivity());
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CREATE_SUCCESS, group));
                            Bundle arg = new Bundle();
                            // The picker receives the new group's id and this class's canonical
                            // name as its arguments.
                            arg.putString("KEY_STRING_GROUP_ID", group.getGroupId());
                            arg.putString("classname", FragmentCreateGroup.class.getCanonicalName());
                            FragmentManagerHelper.getInstance().addFragment(FragmentCreateGroup.this, FragmentPickContactsToGroup.class, FragmentPickContactsToGroup.class.getCanonicalName(), arg);

                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentCreateGroup.this, error);
                }
            });
        }
    }
}
