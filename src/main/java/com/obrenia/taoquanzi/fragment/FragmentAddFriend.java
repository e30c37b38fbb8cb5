/*
 * Sends a friend request to the user whose id arrives in the arguments, with a message field
 * prefilled from the current user's name. onCreateView reads the id, makes the bar's left action
 * go back and its right action call onClick, and watches the message field. The text watcher keeps
 * the clear button and the right action enabled only while the field has text. onClick sends the
 * request through UserRelationService and, on success, notifies the listener if one is set and
 * pops this fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 添加好友
 */
public class FragmentAddFriend extends BaseFragment implements View.OnClickListener,
        TextWatcher {
    public static final String TAG = "addFriendFragment";
    /**
     * Callback run after the server accepts the request, before this fragment is popped.
     */
    public interface onSuccessAddFriendListener {
        void onSuccess();
    }


    /**
     * Stays null unless assigned, and then onSuccess skips it.
     */
    private onSuccessAddFriendListener listener;
    /**
     * Target user's id from the KEY_OBJ_USERID argument.
     */
    private String id;
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.btn_del)
    ImageView btn_del;
    @Bind(R.id.et_reason)
    EditText et_reason;

    public FragmentAddFriend() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_addfriend,null);
        ButterKnife.bind(this,view);
        // A missing or empty user id makes the fragment pop itself off the back stack.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString
                ("KEY_OBJ_USERID"))) {
            id = getArguments().getString("KEY_OBJ_USERID");
        } else {
            getFragmentManager().popBackStack();
        }
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // The fragment itself handles the right action, so tapping it runs onClick(View) below.
        bar.setOnRightListener(this);
        // The watcher is added before the prefilled text is set, so setText fires onTextChanged
        // and the clear button and right action start out visible and enabled.
        et_reason.addTextChangedListener(this);
        et_reason.setText("\u6211\u662f" + UserInfoHelper.getInstance().getUser().getName()
                + ",\u52a0\u4e2a\u597d\u53cb\u5427");
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("\u6dfb\u52a0\u597d\u53cb");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("\u6dfb\u52a0\u597d\u53cb");
    }

    @Override
    public void onClick(View v) {
        // An empty field falls back to the same default message used for the prefill, so the
        // request never carries an empty reason.
        String reason = (TextUtils.isEmpty(et_reason.getText()))?"\u6211\u662f"
                +UserInfoHelper.getInstance().getUser().getName()
                + ",\u52a0\u4e2a\u597d\u53cb\u5427" : et_reason.getText().toString();

        //添加好友申请
        if (NetUtils.isNetworkAvailable(getActivity())) {
            WaittingDialog.showDialog(getActivity(),getString(R.string.waitting_add),false,null);
            UserRelationService service = createService(UserRelationService.class);
            Friend f = new Friend(id, "", reason);
            service.addFriend(f, new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "\u7533\u8bf7\u6210\u529f\uff0c\u7b49\u5f85\u9a8c\u8bc1");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // Pops only after the toast and listener, so the listener runs while this
                    // fragment is still on the stack.
                    getFragmentManager().popBackStack();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentAddFriend.this, error);
                }
            });
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }

    }

    /**
     * Setting empty text fires onTextChanged, which hides this button and disables the right
     * action; focus is then cleared from the field.
     */
    @OnClick(R.id.btn_del)
    public void onClear() {
        et_reason.setText("");
        et_reason.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing the first character shows the clear button and enables the right action;
        // deleting the last one hides and disables them again.
        if (TextUtils.isEmpty(s)) {
            btn_del.setVisibility(View.GONE);
            bar.setOnRightTextEnable(false);
        } else {
            btn_del.setVisibility(View.VISIBLE);
            bar.setOnRightTextEnable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }



}
