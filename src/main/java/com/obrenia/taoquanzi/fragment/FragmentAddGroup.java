/*
 * Lets the user send a request to join a group, with a short reason. onCreateView reads the group
 * id from the arguments and seeds the reason field with a greeting built from the current user's
 * name. It registers the fragment as the bar's right-button listener and as the field's text
 * watcher. Each text change shows or hides the clear button and enables or disables the right
 * button. A right-button click sends the reason through the relation service while a waiting
 * dialog is shown, and on success pops back past the group detail screen.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.request.ReqReason;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.mode.IMGroup;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddGroup extends BaseFragment implements View.OnClickListener,TextWatcher {

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.btn_del)
    ImageView btn_del;
    @Bind(R.id.et_reason)
    EditText et_reason;
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v =  inflater.inflate(R.layout.fragment_addfriend, null);
        ButterKnife.bind(this,v);
        // If the arguments carry no group, groupId stays null.
        if(getArguments()!=null&&getArguments().getSerializable("KEY_OBJ_GROUP")!=null){
            IMGroup group = (IMGroup) getArguments().getSerializable("KEY_OBJ_GROUP");
            groupId = group.getGroupId();
        }
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        bar.setOnCenterText("添加群组");
        bar.setOnRightListener(this);
        // The watcher is added before setText, so the greeting fires onTextChanged at once. That
        // shows the clear button and enables the right button from the start.
        et_reason.addTextChangedListener(this);
        et_reason.setText("我是"+ UserInfoHelper.getInstance().getUser().getName());
        return v;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("添加群组");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("添加群组");
    }




    /**
     * Only the bar's right button is wired to this listener. If the field is empty, the reason
     * falls back to the same greeting used as the initial text.
     */
    @Override
    public void onClick(final View v) {
        final String reason;
        if(TextUtils.isEmpty(et_reason.getText())){
            reason = "我是"+UserInfoHelper.getInstance().getUser().getName();
        }else{
            reason = et_reason.getText().toString();
        }
        // With no network, only a toast appears; no dialog is opened and no request is sent.
        if(NetUtils.isNetworkAvailable(getActivity())){
            WaittingDialog.showDialog(getActivity(),getString(R.string.waitting_add),false,null);
            UserRelationService service = createService(UserRelationService.class);
            service.applyJoinGroup(groupId, new ReqReason(reason), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    // The dialog is dismissed before the toast and before leaving, so it does not
                    // outlive the screen.
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(),"申请成功，等待验证");
                    // POP_BACK_STACK_INCLUSIVE pops the group detail entry
                    // along with this screen.
                    getFragmentManager().popBackStack(FragmentGroupSimpleDetail.class.getCanonicalName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // Failure reporting is handed to FailureHandler together with this fragment.
                    FailureHandler.handleFailure(FragmentAddGroup.this,error);
                }
            });
        }else{
            ToastUtils.show(getActivity(),getString(R.string.bad_network));
        }
    }

    /**
     * Setting empty text goes through onTextChanged, which hides this button and disables the
     * right button.
     */
    @OnClick(R.id.btn_del)
    public void onClear(){
        et_reason.setText("");
        et_reason.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: after onClear the text is "", so the clear button is GONE and the right button
        // is disabled. Typing one character reverses both.
        if(TextUtils.isEmpty(s)){
            btn_del.setVisibility(View.GONE);
            bar.setOnRightTextEnable(false);
        }else{
            btn_del.setVisibility(View.VISIBLE);
            bar.setOnRightTextEnable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
