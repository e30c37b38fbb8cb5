/*
 * Screen that starts password recovery by phone number. The next button stays disabled until the
 * typed text passes the mobile-number check. Pressing it runs a network check, shows a
 * confirmation dialog, and then asks SMSService to send a verification code. On success the number
 * is handed to a FragmentResetPasswd pushed on top; on failure the error goes to FailureHandler.
 * Views are bound in onCreateView and unbound in onDestroy, and mphone carries the number from the
 * click to the asynchronous callback.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.CommonDataVerify;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.IWriteUserName;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.request.ReqVerifyCode;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.SMSService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewUserName;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentFindPasswd extends BaseFragment implements IWriteUserName {
    public static final String TAG = "FragmentFindPasswd";
    @Bind(R.id.btn_next)
    ViewButtonRegister btnNext;
    @Bind(R.id.username)
    ViewUserName username;
    private BaseActivity activity;
    /**
     * Phone number taken from the input in findPasswd; both the verify-code request and the reset
     * screen read it from here.
     */
    private String mphone;
    @Bind(R.id.rl_guide_bar)
    MsgGuideBar guideBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_passwd, null);
        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideKeybord(getActivity(), username.getEt());
                getFragmentManager().popBackStack();
            }
        });
        // Kept so the toasts in findPasswd and in the SMS success callback have a context.
        activity = (BaseActivity) getActivity();
        username.setWriteListener(this);
        // Starts disabled; writeUser enables it only once the typed text passes
        // CommonDataVerify.isMobilePhoneNo.
        btnNext.setIsClickable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the soft keyboard are requested 300 ms after resume through the UI handler, so
        // the input is ready for typing once the screen shows.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                username.getEt().requestFocus();
                SystemUtils.showKeyboard(getActivity(), username.getEt());
            }
        },300);
    }

    @OnClick(R.id.btn_next)
    public void findPasswd() {
        // With no network a toast is shown and no dialog opens, so nothing is sent.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
            return;
        }
        mphone = username.getText();
        SystemUtils.hideKeybord(getActivity(), username.getEt());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("确定获取验证码？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The request runs only when the user confirms; the negative button has a null
                // listener, so cancel just closes the dialog.
                SMSService service = createService(SMSService.class);
                service.getVerifyCode(new ReqVerifyCode(mphone), new ICallBack<ResOk>() {

                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        ToastUtils.show(activity, "验证码发送成功");
                        FragmentResetPasswd changePwFragment = new FragmentResetPasswd();
                        changePwFragment.setmPhone(mphone);
                        FragmentManagerHelper.getInstance().addFragment(FragmentFindPasswd.this, changePwFragment,
                                "FragmentResetPasswd");
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentFindPasswd.this,error);
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();
    }

    @Override
    public void writeUser(boolean isWrite) {
        // The isWrite flag is ignored; the button state is recomputed from the whole current text
        // on every change.
        if (CommonDataVerify.isMobilePhoneNo(username.getText())){
            btnNext.setIsClickable(true);
        } else {
            btnNext.setIsClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
