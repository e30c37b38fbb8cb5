/*
 * Runs the login screen: password login, visitor entry, and login through WeChat, QQ or Weibo via
 * ShareSDK, followed by setup of the signed-in session. Both login paths obtain an access token,
 * store it and hand it to HttpClient. They then follow one callback chain: getUserInfo, an
 * optional cid update, getRongYunToken, the IM connect callback, paged getFriends, initFriendsData
 * and getGroups, which fills caches and finally opens the agreement or the home screen. Each step
 * starts the next only from its success callback, any failure dismisses the shared WaittingDialog,
 * and the fields user, friends, sorter and oauthInfo carry state between these asynchronous steps.
 * When a social account is not yet linked, onComplete posts an EventBus event whose handler offers
 * to bind an existing account or register a new one.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.util.SystemUtils;
import com.dalvito.taopengyou.wxapi.VistorActivity;
import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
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
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.OauthInfo;
import com.obrenia.taoquanzi.http.mode.common.RcAccessToken;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.DialogUtils;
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
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also acts as the listener for its two input views, for the IM connection and for ShareSDK
 * authorization, so callbacks from all four sources arrive as methods of this instance.
 */
public class FragmentLogin extends BaseFragment implements IWriteUserName, IWritePassword, onConnectCallback, PlatformActionListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar guide_bar;
    @Bind(R.id.username)
    ViewUserName username;
    @Bind(R.id.password)
    ViewPassword password;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_forget_pd)
    TextView tvForgetPd;
    @Bind(R.id.btn_login)
    ViewButtonRegister btnLogin;
    @Bind(R.id.btn_login_no)
    ViewButtonRegister btnLoginNo;
    @Bind(R.id.btn_wdl)
    View btnWdl;
    @Bind(R.id.btn_qdl)
    View btnQdl;
    @Bind(R.id.btn_wbdl)
    View btnWbdl;

    public static final String TAG = "FragmentLogin";
    /**
     * Profile fetched in getUserInfo or returned by updataCid; every later step up to getGroups
     * reads it, so none of them may run before it is set.
     */
    private User user;
    public static final int MSG_USERID_FOUND = 1;
    private BaseActivity activity;
    /**
     * Collects friend pages across recursive getFriends calls; initFriendsData empties it once
     * they are saved.
     */
    public List<Friend> friends = new ArrayList<>();
    /**
     * Paging request for getFriends, starting at page 1. Each non-empty page advances it, and
     * initFriendsData replaces it with a fresh one so a later login starts over at page 1.
     */
    public ReqSorter sorter = new ReqSorter(1, 300);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        ButterKnife.bind(this, view);
        // This registration pairs with the unregister in onDestroyView, so onEventMainThread
        // receives events only while the view exists.
        EventBus.getDefault().register(this);
        activity = (BaseActivity) getActivity();
        initView();
        return view;
    }

    @Override
    public void initView() {
        KeyValueDigest.KeyValue keyValue = SharePreferenceUtils.getInstance().getUserAccount();

        username.setWriteListener(this);
        password.setWriteListener(FragmentLogin.this);
        password.setHideEye();
        // The saved account key pre-fills the username only when it has 1 to 12 characters.
        // openidLogin also saves the platform uid under this key, and any key of 13 or more
        // characters is left out of the field.
        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())
                && !(keyValue.getKey().length() > 12)) {
            username.setText(keyValue.getKey());
        }

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement(0);
            }
        });

        tvForgetPd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().addFragment(FragmentLogin.this, new FragmentFindPasswd(), "FragmentFindPasswd");
            }
        });

        // With no "mode" argument the screen is the entry point and offers visitor access. With
        // one, the visitor button is hidden and the guide bar's left action pops this fragment off
        // the back stack instead.
        Bundle bundle = getArguments();
        if (bundle == null || TextUtils.isEmpty(bundle.getString("mode", null))) {
            btnLoginNo.setVisibility(View.VISIBLE);
            btnLoginNo.setIsClickable(true);
            btnLoginNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginNo();
                }
            });
        } else {
            btnLoginNo.setVisibility(View.GONE);
            guide_bar.setOnLeftMode(0);
            guide_bar.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
        }
    }

    /**
     * Starts the visitor activity in a fresh task and finishes the host activity, so Back does not
     * return to the login screen.
     */
    private void onLoginNo() {
        Intent intent = new Intent(activity, VistorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Set by the input views' callbacks; login becomes possible only when both are true.
     */
    private boolean isUsername = false;
    private boolean isPassword = false;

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
     * Toggles the two buttons opposite to each other: when both fields are written, login is
     * enabled and the visitor button disabled, otherwise the reverse. setOnClickListener replaces
     * the previous listener, so repeated enabling never stacks onLogin handlers.
     */
    private void setButtonNextVisible() {
        if (isUsername && isPassword) {
            btnLogin.setIsClickable(true);
            btnLoginNo.setIsClickable(false);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogin();
                }
            });
        } else {
            btnLogin.setIsClickable(false);
            btnLoginNo.setIsClickable(true);
        }
    }

    private String platform;

    /**
     * 授权操作
     **/
    private void authorize(Platform plat) {
        // An authorization already stored by ShareSDK skips the platform round-trip, and its id
        // goes straight to openidLogin. For WeChat the stored "unionid" value replaces the user
        // id. If that id is null, the code falls through to a fresh authorization.
        if (plat.isAuthValid()) {    // 判断授权是否有效
            String userId = plat.getDb().getUserId();
            if (Wechat.NAME.equals(plat.getName())) {
                userId = plat.getDb().get("unionid");
            }
            if (userId != null) {         // 已经授权过
                openidLogin(plat.getName(), userId);
                return;
            }
        }
        // showUser reports back through onComplete, onError or onCancel on this fragment, which is
        // why the listener must be set before the call.
        plat.setPlatformActionListener(FragmentLogin.this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @OnClick(R.id.btn_wdl)
    public void openidWx() {
        platform = Wechat.NAME;
        authorize(ShareSDK.getPlatform(Wechat.NAME));
    }

    @OnClick(R.id.btn_qdl)
    public void openidQq() {
        // The waiting dialog opened here is dismissed by the error or cancel callbacks, or by the
        // later login steps.
        WaittingDialog.showDialog(getContext(), "", false, null);
        platform = QQ.NAME;
        authorize(ShareSDK.getPlatform(QQ.NAME));
    }

    @OnClick(R.id.btn_wbdl)
    public void openidWb() {
        WaittingDialog.showDialog(getContext(), "", false, null);
        platform = SinaWeibo.NAME;
        authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    /**
     * Maps the platform name to the open type sent to the server: WeChat gives "1", QQ "3", Weibo
     * "2" and anything else "0". The id and type are saved to preferences before the request, so
     * they stay stored even if the request fails.
     */
    private void openidLogin(String paltfrom, String openId) {
        String openType = "0";
        if (Wechat.NAME.equals(paltfrom)) {
            openType = "1";
        } else if (QQ.NAME.equals(paltfrom)) {
            openType = "3";
        } else if (SinaWeibo.NAME.equals(paltfrom)) {
            openType = "2";
        }
        final String uid = openId;
        SharePreferenceUtils.getInstance().saveOpenIdAndType(uid, openType);
        OauthService oauthService = createService(OauthService.class);
        ReqOauth reqOauth = new ReqOauth(uid, openType, "social");
        final String platName = paltfrom;
        oauthService.getAccessToken(reqOauth, new ICallBack<Res<AccessToken>>() {
            @Override
            public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                if (accessTokenRes != null && accessTokenRes.getData() != null) {
                    AccessToken data = accessTokenRes.getData();
                    KeyValueDigest.KeyValue keyValue = SharePreferenceUtils.getInstance().getUserAccount();
                    // If a different account was stored before, resetPublish runs before the new
                    // uid overwrites it; the same uid logging in again keeps that state.
                    if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())
                            && !keyValue.getKey().equals(uid)) {
                        SharePreferenceUtils.getInstance().resetPublish();
                    }
                    SharePreferenceUtils.getInstance().saveUserAccount(uid, accessTokenRes.getData().getRefreshToken());
                    SharePreferenceUtils.getInstance().saveUserEffectToken(data);
                    LogUtils.showLog(true, "login openid refreshToken");
                    // Later service calls rely on this token, so getUserInfo has to come after
                    // setToken.
                    HttpClient.getInstance().setToken(data.getTokenType(), data.getAccessToken());
                    getUserInfo();
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(activity, "授权失败，请重试");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failure that carries an HTTP response means the server answered, so a fresh
                // platform authorization runs; its onComplete builds OauthInfo and leads to the
                // bind-or-register dialog. A failure with no response at all ends the attempt with
                // a toast.
                if (error != null && error.getResponse() != null) {
                    Platform plat = ShareSDK.getPlatform(platName);
                    plat.setPlatformActionListener(FragmentLogin.this);
                    plat.SSOSetting(true);
                    plat.showUser(null);
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(activity, "授权失败，请重试");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void onLogin() {
        final String account = username.getText();
        String passwd = password.getText();

        // A password shorter than 6 characters, e.g. "12345", is rejected before the network
        // check. The waiting dialog opens only after both checks pass, so these early returns
        // leave no dialog to dismiss.
        if (passwd.length() < 6) {
            ToastUtils.show(activity, "请输入至少6位密码");
            return;
        }

        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
            return;
        } else {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_login), false, null);
        }
        OauthService oauthService = createService(OauthService.class);
        // Uses the account-and-password form of ReqOauth. Success follows the same token-saving
        // steps as openidLogin, with the typed account as the stored key.
        oauthService.getAccessToken(new ReqOauth(account, passwd), new ICallBack<Res<AccessToken>>() {
            @Override
            public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {

                if (accessTokenRes != null && accessTokenRes.getData() != null) {
                    AccessToken data = accessTokenRes.getData();
                    KeyValueDigest.KeyValue keyValue = SharePreferenceUtils.getInstance().getUserAccount();
                    if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())
                            && !keyValue.getKey().equals(account)) {
                        SharePreferenceUtils.getInstance().resetPublish();
                    }
                    SharePreferenceUtils.getInstance().saveUserAccount(account, accessTokenRes.getData().getRefreshToken());
                    //保存时间
                    SharePreferenceUtils.getInstance().saveUserEffectToken(data);
                    LogUtils.showLog(true, "login: save Time");
                    HttpClient.getInstance().setToken(data.getTokenType(), data.getAccessToken());
                    getUserInfo();
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(activity, "登录失败，请重试");
                }

            }


            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentLogin.this, error);
            }
        });
    }

    /**
     * First step after a token is set; every branch either dismisses the dialog or hands control
     * to the next step.
     */
    private void getUserInfo() {

        UserProfileService userService = createService(UserProfileService.class);
        userService.getUserProfile(new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {

                if (userRes != null && userRes.getData() != null) {
                    user = userRes.getData();
                    // A profile without a name is sent to FragmentPerfectInfo with mode
                    // "completed" instead of continuing the chain.
                    if (user != null && TextUtils.isEmpty(user.getName())) {
                        WaittingDialog.dismiss();
                        ToastUtils.showLong(getActivity(), "账号异常,请重新完善资料");

                        Bundle bundle = new Bundle();
                        bundle.putString("mode", "completed");
                        FragmentManagerHelper.getInstance().addFragment(FragmentLogin.this, FragmentPerfectInfo.class, "FragmentPerfectInfo", bundle);
                    } else {
                        // The device's stored cid is pushed to the profile with a "2#" prefix only
                        // when it is non-empty and differs from the profile's value. For example,
                        // stored "abc" against profile "2#abc" goes straight to getRongYunToken,
                        // while against "2#xyz" it calls updataCid first.
                        if (!TextUtils.isEmpty(SharePreferenceUtils.getInstance().getCid())
                                && !("2#" + SharePreferenceUtils.getInstance().getCid()).equals(user.getCid())) {
                            updataCid(SharePreferenceUtils.getInstance().getCid());
                        } else {
                            getRongYunToken();
                        }

                    }
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "无法获取用户信息");
                }

            }


            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentLogin.this, error);
            }
        });
    }

    /**
     * Replaces user with the profile the server returns after the update, so getRongYunToken and
     * the later steps see the new cid.
     */
    private void updataCid(String cid) {
        UserProfileService userService = createService(UserProfileService.class);
        userService.updateUserProfile(new User().setCid("2#" + cid), new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {

                if (userRes != null && userRes.getData() != null) {
                    user = userRes.getData();
                    getRongYunToken();
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(activity, "无法获取用户信息");
                }

            }


            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentLogin.this, error);
            }
        });
    }

    /**
     * Both failure branches show the same message with the (-1) marker; an IM connect error shows
     * (-2) instead.
     */
    private void getRongYunToken() {
        UserRelationService userRelationService = createService(UserRelationService.class);
        userRelationService.getRcToken(new ICallBack<Res<RcAccessToken>>() {
            @Override
            public void onSuccess(Res<RcAccessToken> rcAccessTokenRes, Response response) {
                if (rcAccessTokenRes == null || rcAccessTokenRes.getData() == null) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(activity, "登录不小心出了点问题，请重新试试(-1)");
                    return;
                }
                RcAccessToken rcAccessToken = rcAccessTokenRes.getData();
                user.setRctoken(rcAccessToken.getAccessToken());
                // The fetched IM token is stored on user and then used to connect, with this
                // fragment as the callback. The chain continues in onSuccess(String) or stops in
                // onError(IMErrorCode).
                IMHelper.getIMClient().connect(null, null, user.getRctoken(), FragmentLogin.this);
            }

            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                ToastUtils.show(activity, "登录不小心出了点问题，请重新试试(-1)");
            }
        });
    }

    /**
     * The IM connection succeeded; the string argument is unused and the chain moves on to loading
     * friends.
     */
    @Override
    public void onSuccess(String s) {
        getFriends();
    }

    @Override
    public void onError(IMClient.IMErrorCode imErrorCode) {
        WaittingDialog.dismiss();
        ToastUtils.show(getActivity(), "登录不小心出了点问题，请重新试试(-2)");
    }

    /**
     * Loads friends page by page into the friends field, calling itself for the next page until
     * the current page reaches the total.
     */
    private void getFriends() {
        UserRelationService userRelationService = createService(UserRelationService.class);
        userRelationService.getFriendsList(sorter, new ICallBack<ResList<Friend>>() {

            @Override
            public void onSuccess(ResList<Friend> friendResList, Response response) {
                if (friendResList == null) {
                    initFriendsData(friends);
                    return;
                }
                // Page numbers arrive as strings and are compared as integers. With currentPage
                // "2" and totalPages "2" this is the last page, so its items are added and
                // initFriendsData runs. A null response saves whatever has been collected so far.
                if (Integer.valueOf(friendResList.getMeta().getPagination().getCurrentPage())
                        >= Integer.valueOf(friendResList.getMeta().getPagination().getTotalPages())) {

                    if (!friendResList.getData().isEmpty()) {
                        friends.addAll(friendResList.getData());
                        sorter.setPage(sorter.getPage_() + 1);
                    }
                    initFriendsData(friends);
                } else {
                    // On an earlier page, e.g. page 1 of 3, the items are added, the sorter moves
                    // to page 2 and the next request is issued.
                    if (!friendResList.getData().isEmpty()) {
                        friends.addAll(friendResList.getData());
                        sorter.setPage(sorter.getPage_() + 1);
                        getFriends();
                    }

                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                FailureHandler.handleFailure(FragmentLogin.this, error);
                ToastUtils.show(getActivity(), "获取好友信息失败");

            }
        });
    }

    /**
     * Replaces the IM database's user list with the collected friends, then starts the group
     * request. The list is converted before friends.clear(), and the argument is the same list as
     * the field, so clearing empties the field. The fresh sorter restarts paging at page 1.
     */
    private void initFriendsData(List<Friend> friends) {
        IMHelper.getIMClient().getDbCacheManager().clearUsers();
        List<IMUser> imUsers = TransformCode.transFriend(friends);
        IMHelper.getIMClient().getDbCacheManager().saveUsers(imUsers);
        //请求群接口
        getGroups(String.valueOf(user.getId()));
        friends.clear();
        sorter = new ReqSorter(1, 300);
    }

    private void getGroups(String uid) {
        UserRelationService userRelationService = createService(UserRelationService.class);
        userRelationService.getGroupByUserId(new ReqSorter(), uid, new ICallBack<ResList<Group>>() {
            @Override
            public void onSuccess(ResList<Group> groupResList, Response response) {
                // Cached groups are cleared before the response is checked, so a null response
                // leaves the cache empty and the sync below runs on an empty list.
                IMHelper.getIMClient().getDbCacheManager().clearGroups();
                if (groupResList != null && groupResList.data != null) {
                    List<Group> groups = groupResList.getData();

                    List<IMGroup> imGroups = TransformCode.transIMGroups(groups);

                    //存群信息
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);

                }
                // The sync reads the groups back from the cache instead of using the converted
                // list. Its callback ignores both results, so the login goes on whatever the sync
                // outcome.
                List<IMGroup> imGroups = IMHelper.getIMClient().getDbCacheManager().getAllGroups();
                IMHelper.getIMClient().getGroupManager().sycGroup(imGroups, new onOptionCallback() {
                    @Override
                    public void onError(IMClient.IMErrorCode imErrorCode) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });

                // Picks a context for the version lookup in this order: activity, then the
                // fragment's context, then the application, so a detached fragment still yields
                // one.
                int runVersion = SystemUtils.getVersionCode(getActivity() == null ? getContext() == null ? TPYApplication.getApplication() : getContext() : getActivity());
                SharePreferenceUtils.getInstance().saveAPPVersion(runVersion);

                // The finished user is published to UserInfoHelper, and the default address and
                // the file-cached groups are then reset.
                UserInfoHelper.getInstance().setUser(user);

                AddressManager.getInstance().setDefaultAddress(null);

                IMHelper.getIMClient().getFileCacheManager().clearGroups();
                /**
                 * 设置缓存路径
                 */
                CacheManagerHelper.init(TPYApplication.getApplication());

                // CacheManagerHelper.init runs before this binding. The cache is bound to a
                // per-user directory keyed by the user id, and that directory is recorded both on
                // the shared user and in preferences.
                CacheManagerHelper.getInstance().bindUserCache(String.valueOf(user.getId()));
                UserInfoHelper.getInstance().getUser().setCachedir(CacheManagerHelper.getInstance().getUserDir());
                SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());

                //保存用户信息到im
                String name;
                // The IM display name falls back to the real name when the name is empty.
                if (TextUtils.isEmpty(user.getName())) {
                    name = user.getRealName();
                } else {
                    name = user.getName();
                }

                IMHelper.getIMClient().setUserInfo(new Userinfo(String.valueOf(user.getId()), name, user.getAvatar()));

                WaittingDialog.dismiss();

                // Only an agree value of exactly "1" goes home; null, empty or any other value
                // opens the agreement in mode 1.
                if (TextUtils.isEmpty(user.getAgree()) || !"1".equals(user.getAgree())) {
                    showAgreement(1);
                } else {
                    skipHome();
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "获取群组列表失败");
            }
        });
    }

    /**
     * Opens WXPayEntryActivity as the home screen in a fresh task and finishes the host activity,
     * the same way onLoginNo does.
     */
    private void skipHome() {
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        activity.finish();

    }

    /**
     * Set by onComplete after a platform authorization; when present, it is forwarded to the
     * agreement and bind screens.
     */
    private OauthInfo oauthInfo;

    /**
     * Dismisses any waiting dialog and opens the agreement page at the web host's /agreement path.
     * mode is 0 from the register actions and 1 after a login by a user who has not agreed.
     */
    private void showAgreement(int mode) {
        WaittingDialog.dismiss();
        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_WEB_VIEW_URL", HttpClient.getInstance().host_web + "/agreement");
        arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", "用户协议");
        arg.putBoolean("ISTRUE", false);
        arg.putBoolean("ISZOOM", false);
        arg.putInt("mode", mode);
        if (oauthInfo != null) {
            arg.putSerializable("KEY_OAUTH_OPEN_INFO", oauthInfo);
        }
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAgreement.class, FragmentAgreement.class.getCanonicalName(), arg);
    }

    /**
     * EventBus calls this on the main thread. A bind-back event resumes the login chain at
     * getUserInfo, and an openid-complete event, posted by onComplete, shows the bind-or-register
     * dialog.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.OPENID_BIND_BACK_TO_LOGIN) {
            getUserInfo();
        } else if (event.id == EventUtils.OPENID_LOGIN_COMPLENT) {
            optionLoginOrReg();
        }
    }

    /**
     * 弹框
     */
    public void optionLoginOrReg() {
        // The first button opens FragmentBindOpenid with the platform's OauthInfo; the second goes
        // to the agreement in register mode 0.
        DialogUtils.creatDialog(getContext(), "该账号还未绑定陶朋友账号", "绑定已有账号", "注册新账号", true, new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        if (oauthInfo != null) {
                            bundle.putSerializable("KEY_OAUTH_OPEN_INFO", oauthInfo);
                        }
                        FragmentManagerHelper.getInstance().addFragment(FragmentLogin.this, FragmentBindOpenid.class, FragmentBindOpenid.class.getCanonicalName(),
                                bundle);
                    }
                },
                new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showAgreement(0);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Matches the registration in onCreateView, so events stop reaching a fragment that no
        // longer has views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds OauthInfo with the same open-type mapping as openidLogin. The result is cached under
     * KEY_OAUTH_INFO and announced through EventBus, so the dialog is shown from onEventMainThread
     * on the main thread.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        oauthInfo = new OauthInfo();
        String openType = "0";
        if (Wechat.NAME.equals(platform.getName())) {
            openType = "1";
        } else if (QQ.NAME.equals(platform.getName())) {
            openType = "3";
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            openType = "2";
        }
        oauthInfo.open_type = openType;
        // Profile fields are copied only when the action code is 8. For WeChat the uid comes from
        // the "unionid" entry of the result map; for the other platforms it comes from the
        // platform database.
        if (i == 8) {
            PlatformDb platDB = platform.getDb();
            oauthInfo.gender = platDB.getUserGender();
            oauthInfo.icon = platDB.getUserIcon();
            if (Wechat.NAME.equals(platform.getName())) {
                oauthInfo.uid = hashMap.get("unionid") + "";
            } else {
                oauthInfo.uid = platDB.getUserId();
            }

            oauthInfo.nickname = platDB.getUserName();
        }
        CacheManagerHelper.getInstance().getCache().put("KEY_OAUTH_INFO", oauthInfo);
        EventBus.getDefault().post(new BaseEvent(EventUtils.OPENID_LOGIN_COMPLENT, null));

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        WaittingDialog.dismiss();
        // Action code 8 gets its own message, while any other code is shown inside the toast; both
        // paths dismiss the waiting dialog first.
        if (i == 8) {
            ToastUtils.show(getActivity(), "客户端不存在");
        } else {
            ToastUtils.show(getActivity(), "授权失败，请重试(" + i + ")");
        }

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling also dismisses the dialog and shows the action code in the toast.
        WaittingDialog.dismiss();
        ToastUtils.show(getActivity(), "取消(" + i + ")");
    }
}
