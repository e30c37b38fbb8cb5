/*
 * Entry screen that decides where the user goes after launch: the guide pages on first run or
 * after an update, otherwise the login screen or home. Once storage permission is granted, init
 * arms a 7-second fallback to login, points HttpClient at its hosts and posts the version check.
 * The non-guide path fetches splash data and then checks the stored user, account and token. A
 * valid token leads straight to loading the profile, while an expired one is refreshed first. The
 * profile step connects the IM client when needed before calling skipHome. The iv field doubles as
 * an alive flag: skipLogin and onDestroy set it to null, and callbacks that check it then do
 * nothing.
 */
package com.obrenia.taoquanzi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.util.SystemUtils;
import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.GuidePageAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.common.RcAccessToken;
import com.obrenia.taoquanzi.http.mode.common.Splashe;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqInstall;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.http.service.SplasheService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.http.service.VersionService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PatchFixManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.KeyValueDigest;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityStart extends BaseActivity {

    /**
     * Holds the first splash entry from the server. It stays null when the request failed or
     * returned none, which makes skipHome go straight to home.
     */
    private Splashe data;
    private ImageView iv;
    private final long times = 0;
    private ViewPager pager;
    /**
     * State for onTouchEvent: how many touches have been consumed and, below, the time of the last
     * counted touch.
     */
    private int touchCount = 0;
    private long tempTime = 0;
    /**
     * Delay before runReLogin sends the user to login if no other path has finished first. It is
     * cancelled by skipHome, skipLogin, the guide path and onDestroy.
     */
    private long reLoginOutTime = 7000;
    private Uri uri;

    /**
     * Posted on the pager when the fourth guide page is selected. It is cancelled if the user taps
     * through first or the activity is destroyed.
     */
    Runnable skipLoginTask = new Runnable() {
        @Override
        public void run() {
            skipLogin();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch event only records its time. Later events within 500000 ms of the
        // previous one are consumed until touchCount reaches 4, so the first five events in quick
        // succession never reach the default handling, and later ones do.
        if (tempTime == 0) {
            tempTime = System.currentTimeMillis();
            return true;
        } else {
            if ((System.currentTimeMillis() - tempTime) < 500000 && touchCount < 4) {
                tempTime = System.currentTimeMillis();
                touchCount++;
            } else {
                return super.onTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 132: {
                // Only the first entry of grantResults decides, and an empty array, as when the
                // request is interrupted, counts as denied. On denial only a toast is shown and
                // init is not called, so no timer or navigation starts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    init();
                } else {
                    // Permission denied
                    ToastUtils.show(this, "请允许该权限");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        iv = (ImageView) findViewById(R.id.tv_image);
        iv.setVisibility(View.INVISIBLE);
        uri = getIntent().getData();
        // The launch URI is both posted on the default EventBus and kept for skipHome; it may be
        // null.
        BaseEvent event = new BaseEvent(EventUtils.URI_DATA_FROM_START_ACTIVITY, uri);
        EventBus.getDefault().post(event);

        // init runs now only if storage permission is already held; otherwise it waits for
        // onRequestPermissionsResult.
        if (SystemUtils.checkStoragePermission(this)) {
            init();
        } else {
            SystemUtils.getStoragePermission(this);
        }
    }

    private void init() {
        // Arms the 7000 ms fallback to login before any network work, so a stalled request still
        // ends on the login screen.
        if (iv != null)
            iv.postDelayed(runReLogin, reLoginOutTime);

        // Clears the stored visitor-login value on every launch.
        SharePreferenceUtils.getInstance().saveVistorLogin("");
        // The hosts come from system properties when they are set, otherwise from the defaults
        // given here.
        start(System.getProperty("taopengyou.host_api", "https://api.service.example"),
                System.getProperty("taopengyou.host_web", "https://www.service.example"));
    }

    private void start(String host_api, String host_web) {
        HttpClient.getInstance().host_api = host_api;
        HttpClient.getInstance().host_web = host_web;
        HttpClient.getInstance().initialize();
        PatchFixManager.getInstance(getApplication(), String.valueOf(SystemUtils.getVersionCode(this))).checkPatchService();
        // runnable is posted rather than run directly, so it executes on a later pass of the UI
        // handler's loop.
        getUIHandler().post(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int currentVersion = SharePreferenceUtils.getInstance().getAPPVersion();
            int runVersion = SystemUtils.getVersionCode(ActivityStart.this);
            boolean isGuide = SharePreferenceUtils.getInstance().getisFirstInstall();
            // The guide shows when the first-install flag is set or the stored version is lower
            // than the running one, for example stored 5 and running 6. That path cancels the
            // login fallback because the guide ends in skipLogin itself. The other path reveals
            // the image view and fetches splash data.
            if (isGuide || currentVersion < runVersion) {
                iv.removeCallbacks(runReLogin);
                showGudie();
                if (!SharePreferenceUtils.getInstance().getInstallStatic()) {
                    installStatics();
                }
            } else {
                iv.setVisibility(View.VISIBLE);
                getSplash();
            }
        }
    };

    private void installStatics() {
        // Skipped entirely without a network. The flag is saved only when the server's data equals
        // "ok", so any other reply or a failure leaves it false, and a later guide launch tries
        // again.
        if (NetUtils.isNetworkAvailable(this)) {
            VersionService service = createService(VersionService.class);
            service.installStatistics(new ReqInstall(SystemUtils.getVersionName(this), String.valueOf(SystemUtils.getVersionCode(this))), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    if ("ok".equals(resOk.getData())) SharePreferenceUtils.getInstance().saveInstallStatic(true);
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
        }
    }

    private void onSwitchFunction() {
        // Posted with runOnUiThread, so the checks and navigation below happen on the UI thread,
        // whatever thread the splash callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User user = UserInfoHelper.getInstance().getUser();
                KeyValueDigest.KeyValue keyValue = SharePreferenceUtils.getInstance().getUserAccount();
                AccessToken token = SharePreferenceUtils.getInstance().getUserEffectToken();
                // Any missing piece (user id, user IM token, saved account, refresh token or token
                // type) sends the user to login, which also clears the saved token.
                if (user == null || TextUtils.isEmpty(user.getId()) || TextUtils.isEmpty(user.getRctoken())
                        || keyValue == null
                        || token == null || TextUtils.isEmpty(token.getRefreshToken()) || TextUtils.isEmpty(token.getTokenType())) {
                    LogUtils.showLog(true, "start no token");
                    skipLogin();
                } else if (!TextUtils.isEmpty(token.getAccessToken()) && System.currentTimeMillis() > token.getEffectTimeStart() && System.currentTimeMillis() < token.getEffectTimeEnd()) {//token未过期；
                    HttpClient.getInstance().setToken(token.getTokenType(), token.getAccessToken());
                    LogUtils.showLog(true, "start get time , Time : " + token.getEffectTimeStart()
                            + " - " + token.getEffectTimeEnd() + " ,currentTime = " + System.currentTimeMillis());
                    LogUtils.showLog(true, "start token set");
                    LogUtils.showLog(true, "start get updateUserInfo");
                    updateUserInfo(null);
                } else {//token失效，需要根据refreshToken刷新token;
                    // Before refreshing, the client's token is set to the refresh token with the
                    // stored token type.
                    HttpClient.getInstance().setToken(token.getTokenType(), token.getRefreshToken());
                    LogUtils.showLog(true, "start token  reflesh");
                    refreshToken(token.getRefreshToken());
                }
            }
        });
    }

    private void showGudie() {

        // The pager is made visible over the start layout. Its adapter's click listener cancels
        // the pending auto-skip so it cannot fire after this manual skip.
        pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setVisibility(View.VISIBLE);

        GuidePageAdapter adapter = new GuidePageAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.removeCallbacks(skipLoginTask);
                skipLogin();
            }
        });

        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page index 3, the fourth page, schedules skipLogin after 1800 ms.
                // Swiping away afterwards does not cancel it.
                if (position == 3) {
                    pager.postDelayed(skipLoginTask, 1800);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    Runnable runReLogin = new Runnable() {
        @Override
        public void run() {
            skipLogin();
        }
    };

    private void skipHome() {
        // Cancels the login fallback first so it cannot fire after navigation.
        if (iv != null)
            iv.removeCallbacks(runReLogin);

        Intent i;
        // The splash screen is used only when the server entry has state "1" and a non-empty
        // image, whose URL is saved for ActivitySplash to read. Otherwise home opens directly,
        // with flags that clear activities above an existing instance.
        if (data != null && !TextUtils.isEmpty(data.state) && data.state.equals("1") && !TextUtils.isEmpty(data.image)) {
            SharePreferenceUtils.getInstance().saveSplash(data.image);
            i = new Intent(this, ActivitySplash.class);
        } else {
            i = new Intent(this, WXPayEntryActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        if(uri != null){
            i.setData(uri);
        }

        startActivity(i);
        finish();
    }

    private void skipLogin() {
        // Clearing the saved token makes the next launch take the login path in onSwitchFunction.
        SharePreferenceUtils.getInstance().saveUserEffectToken(null);

        if (iv != null)
            iv.removeCallbacks(runReLogin);

        Intent intent = new Intent(this, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        // Nulling iv marks this activity as finished for every callback that checks it.
        iv = null;
        finish();
    }

    private void updateUserInfo(final String rcToken) {
        // Loads the profile and, if the activity is still alive, stores it, binds the per-user
        // cache and hands the user to the IM client. It then connects or goes home; a missing body
        // or any failure leads to login.
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile(new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                if (iv != null) {
                    if (userRes != null && userRes.data != null) {
                        User u = userRes.data;
                        // In every case, a non-empty rcToken ends up as the profile's IM token; an
                        // empty one keeps the profile's own token.
                        if (!TextUtils.isEmpty(rcToken)) {
                            if (TextUtils.isEmpty(u.getRctoken())) {
                                u.setRctoken(rcToken);
                            } else if (!rcToken.equals(u.getRctoken())) {
                                u.setRctoken(rcToken);
                            }
                        }
                        UserInfoHelper.getInstance().setUser(u);

                        // The display name falls back to the real name when the name is empty.
                        String name = TextUtils.isEmpty(u.getName()) ? u.getRealName() : u.getName();
                        // The cache is bound to the user id, and its folder is stored on the user
                        // and in preferences before the IM client receives the user info.
                        CacheManagerHelper.init(TPYApplication.getApplication());
                        CacheManagerHelper.getInstance().bindUserCache(String.valueOf(u.getId()));
                        UserInfoHelper.getInstance().getUser().setCachedir(CacheManagerHelper.getInstance().getUserDir());
                        SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());
                        IMHelper.getIMClient().setUserInfo(new Userinfo(String.valueOf(u.getId()), name, u.getAvatar()));
                        // Connects only when the IM client is not already connected; an existing
                        // connection goes straight home.
                        if (IMClient.IMConnectStatus.CONNECTED != IMHelper.getIMClient().getConnectStatus()) {
                            connectRongYun(u.getRctoken());
                        } else {
                            skipHome();
                        }
                    } else {
                        skipLogin();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (iv != null)
                    skipLogin();
            }
        });
    }

    private void refreshToken(String refleshToken) {
        OauthService verifyService = createService(OauthService.class);
        verifyService.refreshToken(new ReqOauth(refleshToken), new ICallBack<Res<AccessToken>>() {
            @Override
            public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                if (iv != null) {
                    // On a usable reply the new token is saved. The saved account keeps its key
                    // but takes the new refresh token, and the client switches to the new access
                    // token.
                    if (accessTokenRes != null && accessTokenRes.getData() != null) {
                        SharePreferenceUtils.getInstance().saveUserEffectToken(accessTokenRes.getData());
                        LogUtils.showLog(true, "start refreshToken");
                        if (null != SharePreferenceUtils.getInstance().getUserAccount()) {
                            SharePreferenceUtils.getInstance().saveUserAccount(SharePreferenceUtils.getInstance()
                                    .getUserAccount().getKey(), accessTokenRes.getData().getRefreshToken());
                        }
                        HttpClient.getInstance().setToken(accessTokenRes.getData().getTokenType(), accessTokenRes.getData().getAccessToken());
                    }
                    // updateUserInfo runs even when the reply had no token; in that case the
                    // client still carries the refresh token set earlier.
                    updateUserInfo(null);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (iv != null)
                    skipLogin();
            }
        });
    }

    public void getSplash() {
        SplasheService service = createService(SplasheService.class);
        service.getSplasheImages(new ICallBack<ResList<Splashe>>() {
            @Override
            public void onSuccess(ResList<Splashe> splasheRes, Response response) {
                // Only the first entry of a non-empty list is kept. On success or failure alike,
                // the flow continues to onSwitchFunction.
                if (splasheRes != null && splasheRes.getData() != null && splasheRes.getData().size() > 0) {
                    data = splasheRes.getData().get(0);
                }
                //不管有没有启动页都进入app
                onSwitchFunction();
            }

            @Override
            public void onFailure(RetrofitError error) {
                onSwitchFunction();
            }
        });
    }

    private void getRongYunToken() {
        // Fetches an IM token and passes it to updateUserInfo. A failed request also continues
        // with null.
        UserRelationService service = createService(UserRelationService.class);
        service.getRcToken(new ICallBack<Res<RcAccessToken>>() {
            @Override
            public void onSuccess(Res<RcAccessToken> rcAccessTokenRes, Response response) {
                // A missing body or token passes null, which keeps the profile's IM token.
                RcAccessToken token = rcAccessTokenRes == null ? null : rcAccessTokenRes.getData();
                updateUserInfo(token == null ? null : token.getAccessToken());
            }

            @Override
            public void onFailure(RetrofitError error) {
                updateUserInfo(null);
            }
        });
    }

    private void connectRongYun(final String rcTocken) {
        // Both connect callbacks move to the UI thread before navigating. They do nothing once the
        // activity has left through skipLogin or onDestroy.
        IMHelper.getIMClient().connect(null, null, rcTocken, new onConnectCallback() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iv != null)
                            skipHome();
                    }
                });
            }

            @Override
            public void onError(IMClient.IMErrorCode imErrorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iv != null)
                            skipLogin();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes both pending navigation tasks and nulls iv, so late callbacks that check iv no
        // longer navigate.
        if (iv != null)
            iv.removeCallbacks(runReLogin);
        if (pager != null)
            pager.removeCallbacks(skipLoginTask);
        iv = null;
        super.onDestroy();
    }
}
