/*
 * Binds a third-party login to an existing account. The username and password views report input
 * through writeUser and writePassword, and the bind button becomes clickable only when both have
 * reported true. A click validates the phone and password and requests an access token. It then
 * saves the account and token and updates the profile with the uid and open_type cached under
 * KEY_OAUTH_INFO; success posts an event back to login. A WaittingDialog covers the whole sequence
 * and is dismissed on each outcome shown.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class FragmentBindOpenid extends BaseFragment implements IWriteUserName, IWritePassword {

    public final static String TAG = "FragmentRegister";

    @Bind(R.id.rl_guide_bar)
    MsgGuideBar guideBar;

    @Bind(R.id.username)
    ViewUserName username;

    @Bind(R.id.password)
    ViewPassword password;

    @Bind(R.id.btn_bind)
    ViewButtonRegister btnBind;

    @Bind(R.id.text_notify)
    TextView textNotify;

    private BaseActivity activity;
    /**
     * Both flags start false, so the button stays unclickable until each view reports input.
     */
    private boolean isUsername = false;
    private boolean isPassword = false;
    private View view;
    /**
     * Captured on click and read later by the asynchronous callbacks, for example to compare with
     * the stored account.
     */
    private String mPhone;
    private String mPasswd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bind_openid, null);
        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // The host activity must be a BaseActivity, or this cast fails.
        activity = (BaseActivity) getActivity();
        initView();
        return view;
    }

    @Override
    public void initView() {
        username.requestFocus();
        username.setWriteListener(this);
        password.setWriteListener(this);

        // Picks the notice text from the cached open_type, where "1", "2" and "3" each select one
        // message. A missing cache entry or any other value leaves the layout's own text.
        OauthInfo info = (OauthInfo) CacheManagerHelper.getInstance().getCache().getAsObject(
                "KEY_OAUTH_INFO");
        if(info != null) {
            if("1".equals(info.open_type))
                textNotify.setText("只需要一次绑定，以后都可以凭借微信账号登录陶朋友APP");
            else if("2".equals(info.open_type))
                textNotify.setText("只需要一次绑定，以后都可以凭借微博账号登录陶朋友APP");
            else if("3".equals(info.open_type))
                textNotify.setText("只需要一次绑定，以后都可以凭借QQ账号登录陶朋友APP");
        }
    }

    /**
     * Called by the password view; every change reruns the button check.
     */
    @Override
    public void writePassword(boolean iswrite) {
        isPassword = iswrite;
        setButtonNextVisible();
    }

    @Override
    public void writeUser(boolean isWrite) {
        isUsername = isWrite;
        setButtonNextVisible();
    }

    /**
     * Each time both flags are true, a new click listener replaces the old one; when either is
     * false, the button is only set unclickable.
     */
    private void setButtonNextVisible() {
        if (isUsername && isPassword) {
            btnBind.setIsClickable(true);
            btnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindOpenid(view);
                }
            });
        } else {
            btnBind.setIsClickable(false);
        }
    }

    /**
     * Checks run in order: phone format, then password length, then network, and the first failure
     * stops. For example, "12345" is rejected for length while "123456" passes.
     */
    private void bindOpenid(View v) {
        mPhone = username.getText();
        mPasswd = password.getText();
        // The dialog is shown before validation, so each failing check below must dismiss it.
        WaittingDialog.showDialog(getContext(), "正在绑定", false, null);
        SystemUtils.hideKeybord(getActivity(), view);
        if (!CommonDataVerify.isMobilePhoneNo(mPhone)) {
            WaittingDialog.dismiss();
            ToastUtils.show(activity, "手机号格式错误");
        } else if (mPasswd.length() < 6) {
            WaittingDialog.dismiss();
            ToastUtils.show(activity, "请输入至少6位密码");
        } else if (!NetUtils.isNetworkAvailable(getActivity())) {
            WaittingDialog.dismiss();
            ToastUtils.show(activity, getString(R.string.bad_network));
        } else {
            OauthService service = createService(OauthService.class);

            // Requests a token with the entered phone and password, which must already belong to
            // an account.
            ReqOauth accessVerify = new ReqOauth(mPhone, mPasswd);
            service.getAccessToken(accessVerify, new ICallBack<Res<AccessToken>>() {
                @Override
                public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                    // 保存和更新用户token
                    if (accessTokenRes != null && accessTokenRes.getData() != null) {
                        AccessToken token = accessTokenRes.getData();
                        KeyValueDigest.KeyValue keyValue = SharePreferenceUtils.getInstance().getUserAccount();
                        // A different phone already stored, such as stored "A" against entered
                        // "B", resets the publish data before the account is overwritten; the same
                        // phone, or no stored key, keeps it.
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey()) && !keyValue.getKey().equals(mPhone)) {
                            SharePreferenceUtils.getInstance().resetPublish();
                        }
                        // Stores the phone with the refresh token, then the full token.
                        SharePreferenceUtils.getInstance().saveUserAccount(mPhone, accessTokenRes.getData().getRefreshToken());
                        SharePreferenceUtils.getInstance().saveUserEffectToken(token);
                        LogUtils.showLog(true, "bind openid: save Time ");
                        // Sets the shared client's token before the profile call below is made.
                        HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());
                    } else {
                        // A response without data counts as a failed login, and nothing is saved.
                        WaittingDialog.dismiss();
                        ToastUtils.show(activity, "登录失败，请重试");
                        return;
                    }
                    OauthInfo info = (OauthInfo) CacheManagerHelper.getInstance().getCache().getAsObject(
                            "KEY_OAUTH_INFO");
                    // Without cached OAuth info, the dialog is only dismissed; no event is posted
                    // and no toast is shown.
                    if(info != null) {
                        UserProfileService userProfileService = createService(UserProfileService.class);
                        // The update carries only the uid and open_type taken from the cached
                        // OAuth info.
                        User user = new User();
                        user.uid = info.uid;
                        user.open_type = info.open_type;
                        userProfileService.updateUserProfile(user, new ICallBack<Res<User>>() {
                            @Override
                            public void onSuccess(Res<User> userRes, Response response) {
                                WaittingDialog.dismiss();
                                ToastUtils.show(getContext(), "绑定成功，正在登陆");
                                // The cached OAuth info is removed only after the profile update
                                // succeeds, so a retry still has the open id to bind.
                                CacheManagerHelper.getInstance().getCache().remove("KEY_OAUTH_INFO");
                                // A successful bind returns to login through the event bus.
                                // The waiting dialog is dismissed on this path and on profile
                                // failure.
                                EventBus.getDefault().post(new BaseEvent(EventUtils.OPENID_BIND_BACK_TO_LOGIN, null));
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                // The token is already saved at this point; FailureHandler reports
                                // the error, and the cache entry stays.
                                WaittingDialog.dismiss();
                                FailureHandler.handleFailure(FragmentBindOpenid.this, error);
                            }
                        });
                    } else {
                        WaittingDialog.dismiss();
                    }
                }
                @Override
                public void onFailure(RetrofitError error) {
                    // Any token failure shows the same toast about an unknown user or a wrong
                    // password.
                    WaittingDialog.dismiss();
                    ToastUtils.show(getContext(), "该用户不存在、或者密码错误，请注册或检查密码");
                }
            });
        }
    }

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

            ReqRegister register = new ReqRegister(mPhone, mPasswd);
            service.register(register, new ICallBack<Res<Map<String, String>>>() {
                @Override
                public void onSuccess(Res<Map<String, String>> resOk, Response response) {
                    String userid = resOk.getData().get("user_id");
                    ToastUtils.show(getActivity(), "验证码已发送");

                    FragmentRegisterCode registercode = new FragmentRegisterCode();
                    registercode.setData(mPhone, mPasswd, userid);
                    FragmentManagerHelper.getInstance().addFragment(FragmentBindOpenid.this, registercode, "FragmentRegisterCode");
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentBindOpenid.this, error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views through the generated binder's unbind.
        ButterKnife.unbind(this);
    }
}
