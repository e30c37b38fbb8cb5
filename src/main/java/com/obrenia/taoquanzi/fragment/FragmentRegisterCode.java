/*
 * Handles the verification-code step of registration. The caller passes phone, password and user
 * id through setData before the view is created, and initView shows the phone. Typing a code
 * enables the register button. Tapping it verifies the code, then requests a token with the stored
 * phone and password, saves the token and account, and opens FragmentPerfectInfo with the user id.
 * A 60-second MyCount timer starts in initView and updates the tip text each second. When the
 * timer finishes, the tip becomes clickable and leads to a confirmation dialog that resends the
 * code and restarts the timer.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.request.ReqVerify;
import com.obrenia.taoquanzi.http.mode.request.ReqVerifyCode;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.http.service.SMSService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.gallalia.im.utils.LogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own click listener only for the resend tip, which MyCount.onFinish attaches.
 */
public class FragmentRegisterCode extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FragmentRegisterCode.class.getSimpleName();
    private String phone;
    /**
     * Set by setData. passwd is used only for the token request after the code is verified.
     */
    private String passwd,userid;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tips_no_code)
    TextView tipsNoCode;
    @Bind(R.id.rl_guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.btn_register)
    ViewButtonRegister btnRegister;

    private BaseActivity activity;
    /**
     * A single timer is started in initView, restarted after a successful resend, and cancelled in
     * onDestroyView.
     */
    private MyCount mc;

    public FragmentRegisterCode() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_code, null);
        ButterKnife.bind(this, v);
        etCode.requestFocus();
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the back stack is popped.
                SystemUtils.hideKeybord(getActivity(),etCode);
                getFragmentManager().popBackStack();
            }
        });
        activity = (BaseActivity) getActivity();
        initView();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard for etCode 300 ms after each resume, posted through the UI handler.
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(), etCode);
            }
        },300);
    }

    /**
     * Must be called before the view is created. initView reads phone then, and finishRegister and
     * getToken read these fields later.
     */
    public void setData(String phone, String passwd,String userid) {
        this.phone = phone;
        this.passwd = passwd;
        this.userid = userid;
    }

    @Override
    public void initView() {
        // A null or empty phone leaves tvPhone's text unchanged.
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text attaches a fresh click listener. Clearing the text only calls
                // setIsClickable(false).
                if (!TextUtils.isEmpty(s)) {
                    btnRegister.setIsClickable(true);
                    btnRegister.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Network availability is checked at tap time, not when the listener
                            // is attached.
                            if (NetUtils.isNetworkAvailable(getActivity())) {
                                finishRegister();
                            } else {
                                ToastUtils.show(activity, getString(R.string.bad_network));
                            }
                        }
                    });

                } else {
                    btnRegister.setIsClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Counts down for 60000 ms in steps of 1000 ms. onTick shows whole seconds by integer
        // division, so 45500 ms left shows (45).
        mc = new MyCount(60000, 1000);
        mc.start();
        // The tip is not clickable during the countdown. onFinish attaches the listener.
        tipsNoCode.setOnClickListener(null);
    }

    private void finishRegister() {
        SystemUtils.hideKeybord(getActivity(), etCode);
        OauthService service = createService(OauthService.class);
        // Pairs the stored phone with the code currently typed in etCode.
        ReqVerify verify = new ReqVerify(phone, etCode.getText().toString());
        service.verify(verify, new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                            // The token is requested only after the server accepts the code.
                            getToken(phone, passwd);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentRegisterCode.this, error);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks before the views are unbound. MyCount's null checks cover any
        // callback that still arrives.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }



    @Override
    public void onClick(View v) {
        // Reached only by tapping the tip after the countdown has finished.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
        } else { //请求获取验证码
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), 3);
            dialog.setMessage("确定重新获取验证码？");
            dialog.setPositiveButton("确实", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SMSService service = createService(SMSService.class);
                    service.getVerifyCode(new ReqVerifyCode(phone),
                            new ICallBack<ResOk>() {
                                @Override
                                public void onSuccess(ResOk resOk, Response response) {
                                    // The response can arrive after onDestroyView has unbound the
                                    // views. In that case it returns without restarting the timer.
                                    if (tipsNoCode == null) {
                                        return;
                                    }
                                    // Restarts the countdown from 60 seconds and detaches the tip
                                    // listener again. Clearing etCode fires onTextChanged with
                                    // empty text, which makes the register button unclickable.
                                    mc.start();
                                    tipsNoCode.setOnClickListener(null);
                                    ToastUtils.show(activity, "验证码已发送");
                                    etCode.setText("");
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    FailureHandler.handleFailure(FragmentRegisterCode.this, error);
                                }
                            });
                }
            });
            // The negative button just closes the dialog.
            dialog.setNegativeButton("取消", null);
            AlertDialog adialog = dialog.create();
            // Touching outside the dialog also cancels it without sending a request.
            adialog.setCanceledOnTouchOutside(true);
            adialog.show();
        }
    }

    /**
     * 账户注册后直接 获取token 并登陆
     */
    public void getToken(final String mPhone, final String mPasswd) {
        OauthService service = createService(OauthService.class);
        ReqOauth accessVerify = new ReqOauth(mPhone, mPasswd);

        service.getAccessToken(accessVerify, new ICallBack<Res<AccessToken>>() {
            @Override
            public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                // A null response or missing data ends here silently, with no navigation and no
                // message.
                if (accessTokenRes != null && accessTokenRes.getData() != null) {
                    AccessToken token = accessTokenRes.getData();
                    // The token and account are saved, and HttpClient gets the token, before the
                    // next fragment opens.
                    SharePreferenceUtils.getInstance().saveUserEffectToken(token);
                    LogUtils.showLog(true,"register code refreshToken");
                    SharePreferenceUtils.getInstance().saveUserAccount(mPhone, accessTokenRes.getData().getRefreshToken());
                    HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());

                    // 完善个人信息，填昵称性别
                    FragmentPerfectInfo perfectInfo = new FragmentPerfectInfo();
                    // Passes on the user id received from the register response.
                    perfectInfo.setUserid(userid);
                    FragmentManagerHelper.getInstance().addFragment(FragmentRegisterCode.this, perfectInfo, "FragmentPerfectInfo");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentRegisterCode.this, error);
            }
        });
    }

    /**
     * Drives the resend tip text. Both callbacks skip their work once tipsNoCode has been unbound
     * to null.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (tipsNoCode != null) {
                // Makes the tip clickable, which routes taps to the fragment's onClick.
                tipsNoCode.setOnClickListener(FragmentRegisterCode.this);
                tipsNoCode.setText("重新获取验证码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tipsNoCode != null) {
                tipsNoCode.setText("收不到验证码?(" + millisUntilFinished / 1000 + ")");
            }
        }
    }
}
