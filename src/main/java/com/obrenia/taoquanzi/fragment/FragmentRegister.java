/*
 * Handles the registration screen. It reads a phone number and password and enables the next
 * button only after both input views report text through the write callbacks. On submit it checks
 * the input, sends a register request, and opens FragmentRegisterCode with the phone, password and
 * returned user_id. bindOpenid takes a separate path: it logs in, stores the account and token,
 * and sets them on HttpClient. It then sends the cached third-party uid and open_type as a profile
 * update and posts a bind event. mPhone and mPasswd are written at submit time and read later by
 * the asynchronous callbacks.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.CommonDataVerify;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.IWritePassword;
import com.obrenia.taoquanzi.Interface.IWriteUserName;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.common.OauthInfo;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.request.ReqRegister;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.KeyValueDigest;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.view.ViewUserName;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentRegister extends BaseFragment implements IWriteUserName, IWritePassword {

    public static final String TAG = FragmentRegister.class.getSimpleName();
    /**
     * Filled from the input views at submit time. The callbacks below read these fields, not the
     * views.
     */
    private String mPhone;
    private String mPasswd;
    /**
     * Set by writeUser and writePassword. The next button becomes clickable only when both are
     * true.
     */
    private boolean isUsername = false;
    private boolean isPassword = false;
    @Bind(R.id.rl_guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.username)
    ViewUserName username;
    @Bind(R.id.password)
    ViewPassword password;
    @Bind(R.id.btn_next)
    ViewButtonRegister btnNext;
    private BaseActivity activity;
    private View view;

    public FragmentRegister() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, null);
        // Must run before guideBar and initView touch the bound fields, which are null until then.
        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left guide-bar button pops the back stack, returning to the previous
                // fragment.
                getFragmentManager().popBackStack();
            }
        });
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        initView();
        return view;
    }

    @Override
    public void initView() {
        username.requestFocus();
        // Registers this fragment with both input views, so they drive writeUser and
        // writePassword.
        username.setWriteListener(this);
        password.setWriteListener(this);
    }

    @Override
    public void writePassword(boolean isWrite) {
        isPassword = isWrite;
        setButtonNextVisible();
    }

    @Override
    public void writeUser(boolean isWrite) {
        isUsername = isWrite;
        setButtonNextVisible();
    }

    /**
     * Runs after every write callback. For example, username true and password false leaves the
     * button unclickable. When both are true, a new click listener is set each time. The else
     * branch only calls setIsClickable(false) and leaves the listener attached.
     */
    private void setButtonNextVisible() {
        if (isUsername && isPassword) {
            btnNext.setIsClickable(true);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerNext(v);
                }
            });

        } else {
            btnNext.setIsClickable(false);
        }
    }

    /**
     * Logs in with the entered phone and password, then links the cached third-party identity to
     * that account. The waiting dialog is shown only after validation passes.
     */
    private void bindOpenid(View v) {
        mPhone = username.getText();
        mPasswd = password.getText();
        // The keyboard is hidden before any validation toast is shown.
        SystemUtils.hideKeybord(getActivity(), view);
        // Checks run in order, and only the first failure is reported. A bad phone number with a
        // short password shows only the phone-format toast.
        if (!CommonDataVerify.isMobilePhoneNo(mPhone)) {
            ToastUtils.show(activity, "手机号格式错误");
        } else if (mPasswd.length() < 6) {
            ToastUtils.show(activity, "请输入至少6位密码");
        } else if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
        } else {
            // The dialog is shown only after validation passes. Every branch of the callbacks
            // below dismisses it.
            WaittingDialog.showDialog(getContext(),"正在绑定",false,null);

            OauthService service = createService(OauthService.class);
            ReqOauth accessVerify = new ReqOauth(mPhone, mPasswd);

            service.getAccessToken(accessVerify, new ICallBack<Res<AccessToken>>() {
                @Override
                public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                    if (accessTokenRes != null && accessTokenRes.getData() != null) {
                        AccessToken token = accessTokenRes.getData();

                        KeyValueDigest.KeyValue userAccount = SharePreferenceUtils.getInstance().getUserAccount();
                        // resetPublish runs only when a stored account key exists, is non-empty,
                        // and differs from the entered phone. It must come before saveUserAccount,
                        // which replaces that key with mPhone.
                        if (userAccount != null && !TextUtils.isEmpty(userAccount.getKey()) && !userAccount.getKey().equals(mPhone)) {
                            SharePreferenceUtils.getInstance().resetPublish();
                        }
                        // Stores the phone with the refresh token, then the token, then sets the
                        // token type and access token on HttpClient before the profile update
                        // request is sent.
                        SharePreferenceUtils.getInstance().saveUserAccount(mPhone, accessTokenRes.getData().getRefreshToken());
                        SharePreferenceUtils.getInstance().saveUserEffectToken(token);
                        LogUtils.showLog(true,"register refreshToken");
                        HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());

                    } else {
                        WaittingDialog.dismiss();
                        ToastUtils.show(activity, "登录失败，请重试");
                        return;
                    }
                    // This lookup runs only after the token response carried data.
                    OauthInfo info = (OauthInfo)CacheManagerHelper.getInstance().getCache().getAsObject("KEY_OAUTH_INFO");

                    // With no cached third-party info, the dialog is dismissed and no event is
                    // posted.
                    if(info!=null){
                        UserProfileService userProfileService = createService(UserProfileService.class);
                        // The update carries only uid and open_type, copied from the cached
                        // OauthInfo.
                        User user  = new User();
                        user.uid = info.uid;
                        user.open_type = info.open_type;
                        userProfileService.updateUserProfile(user,new ICallBack<Res<User>>() {

                            @Override
                            public void onSuccess(Res<User> userRes, Response response) {
                                WaittingDialog.dismiss();
                                // The cached identity is removed once the profile update succeeds.
                                CacheManagerHelper.getInstance().getCache().remove("KEY_OAUTH_INFO");
                                ToastUtils.show(getContext(),"绑定成功，正在登陆");
                                // Posts OPENID_BIND_BACK_TO_LOGIN with a null payload for
                                // subscribers on the default EventBus.
                                EventBus.getDefault().post(new BaseEvent(EventUtils.OPENID_BIND_BACK_TO_LOGIN,null));
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                WaittingDialog.dismiss();
                                // Profile-update errors go to FailureHandler with this fragment.
                                FailureHandler.handleFailure(FragmentRegister.this, error);
                            }
                        });

                    } else {
                        WaittingDialog.dismiss();
                    }
                }
                @Override
                public void onFailure(RetrofitError error) {
                    WaittingDialog.dismiss();
                    // Every login failure shows this same message, whatever the error.
                    ToastUtils.show(getContext(),"该用户不存在、或者密码错误，请注册或检查密码");
                }
            });
        }
    }


    /**
     * Uses the same validation as bindOpenid but shows no waiting dialog.
     */
    private void registerNext(View v) {
        mPhone = username.getText();
        mPasswd = password.getText();
        SystemUtils.hideKeybord(getActivity(), view);
        if (!CommonDataVerify.isMobilePhoneNo(mPhone)) {
            ToastUtils.show(activity, "手机号格式错误");
        } else if (mPasswd.length() < 6) {
            ToastUtils.show(activity, "请输入至少6位密码");
        } else if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
        } else {

            OauthService service = createService(OauthService.class);
            ReqRegister accessVerify = new ReqRegister(mPhone, mPasswd);

            service.register(accessVerify, new ICallBack<Res<Map<String, String>>>() {
                @Override
                public void onSuccess(Res<Map<String, String>> resOk, Response response) {
                    // Map.get returns null if the response data has no user_id key, and that null
                    // is then passed on as the user id.
                    String userid =resOk.getData().get("user_id");
                    ToastUtils.show(getActivity(), "验证码已发送");
                    FragmentRegisterCode mFragmentRegisterCode = new FragmentRegisterCode();
                    // setData must come before addFragment, because the code fragment reads the
                    // phone in initView when its view is created.
                    mFragmentRegisterCode.setData(mPhone, mPasswd,userid);
                    FragmentManagerHelper.getInstance().addFragment(FragmentRegister.this, mFragmentRegisterCode, FragmentRegisterCode.TAG);
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentRegister.this, error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class's onDestroy.
        ButterKnife.unbind(this);
    }
}
