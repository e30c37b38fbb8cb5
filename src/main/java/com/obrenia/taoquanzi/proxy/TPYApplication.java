/*
 * Sets up process-wide services when the app process starts, and keeps a static reference to
 * itself for code without a Context. onCreate first initialises preferences, user info, addresses
 * and caches, then gives the IM client its database, file cache and notifier, and loads patches
 * for the current version code. It then turns network changes into EventBus events and puts a
 * crash reporter in front of the previous default handler. Last, it adds an HttpClient interceptor
 * that times each request. Both crash and timing reports reach AndroidErrorLogService through
 * startService.
 */
package com.obrenia.taoquanzi.proxy;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.android.util.NetworkBroadcast;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.callback.IRequestCallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.common.Heartbeat;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.Notifier;
import com.obrenia.taoquanzi.im.cache.DatabaseManager;
import com.obrenia.taoquanzi.im.cache.FileCacheManager;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.manager.PatchFixManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.service.AndroidErrorLogService;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 应用入口。getApplication()在应用进程运行时返回本实例，否则为null。
 * It initialises the singletons that ActivityStart reaches first, loads the hot-fix patches already
 * downloaded, posts NETWORK_AVAILABLE or NETWORK_UNAVAILABLE on each network change, and hands an
 * uncaught exception to AndroidErrorLogService as an error report and each finished request as a
 * network heartbeat.
 */
public class TPYApplication extends Application {
    private static TPYApplication application;

    public static TPYApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so anything they trigger can already get a
        // non-null instance from getApplication.
        application = this;
        SharePreferenceUtils.init(this);
        UserInfoHelper.init(this);
        AddressManager.init(this);
        CacheManagerHelper.init(this);
        IMHelper.init(this);
        // Login fills the friend cache before the home opens, so the cache exists from the start.
        IMHelper.getIMClient().setDbCacheManager(new DatabaseManager(this, 1, "tdigesst.db"));
        IMHelper.getIMClient().setFileCacheManager(new FileCacheManager(this, "brothers"));
        IMHelper.getIMClient().setIMNoitifier(Notifier.getInstance(this));
        PatchFixManager.getInstance(this, String.valueOf(SystemUtils.getVersionCode(this))).loadPatch();
        // The helper is initialised, started, then given a listener; the listener maps only the
        // available flag to one of two events and ignores networkType.
        NetworkBroadcast.init(this);
        NetworkBroadcast.getInstance().start();
        NetworkBroadcast.getInstance().register(new NetworkBroadcast.OnNetworkStateChangedListener() {
            @Override
            public void onNetworkStateChanged(boolean available, int networkType) {
                EventBus.getDefault().post(new BaseEvent(available ? EventUtils.NETWORK_AVAILABLE : EventUtils.NETWORK_UNAVAILABLE, null));
            }
        });

        // The earlier default handler is captured before the replacement is installed, so each
        // crash still reaches it afterwards; without this chaining that handler would never run.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The stack trace travels as a string extra; the token and its type are added only
                // when a user token is stored, so a crash before login is reported without them.
                Intent intent = new Intent(application, AndroidErrorLogService.class);
                intent.putExtra(AndroidErrorLogService.FIELD_ERROR, Log.getStackTraceString(ex));
                AccessToken token = SharePreferenceUtils.getInstance().getUserEffectToken();
                if (token != null) {
                    intent.putExtra(AndroidErrorLogService.FIELD_TOKEN, token.getAccessToken());
                    intent.putExtra(AndroidErrorLogService.FIELD_TOKEN_TYPE, token.getTokenType());
                }
                // The report service is started before the earlier handler runs, since that
                // handler may end the process.
                startService(intent);
                if (next != null) {
                    next.uncaughtException(thread, ex);
                }
            }
        });

        HttpClient.getInstance().addInterceptor(new HttpClient.Interceptor() {
            @Override
            public boolean intercept(ICallBack callBack, Object[] args) {
                // a service proxied twice (BaseActivity over HttpClient) comes here twice: the first reports
                if (callBack.getStatus() != ICallBack.Status.DEFAULT) {
                    return false;
                }
                // The start time is taken when the request is intercepted, as epoch milliseconds
                // in a string, and heartbeat takes the end time, so the pair spans the request.
                final String start = String.valueOf(System.currentTimeMillis());
                callBack.addCallBack(new IRequestCallBack() {
                    @Override
                    public boolean onSuccess(Object o, Response response) {
                        return heartbeat(start, response.getUrl(), response.getStatus());
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        // A failure with no HTTP response, such as a network error, is reported
                        // with status 0.
                        return heartbeat(start, error.getUrl(), error.getResponse() == null ? 0 : error.getResponse().getStatus());
                    }
                });
                return false;
            }
        });
    }

    /**
     * Builds a Heartbeat from the user id (null when no user is loaded), the url, the status as
     * text, the end time and the start time, and sends it as a network-statistics upload; it
     * always returns false, which both request callbacks pass back unchanged.
     */
    private boolean heartbeat(String start, String url, int status) {
        User user = UserInfoHelper.getInstance().getUser();
        Intent intent = new Intent(application, AndroidErrorLogService.class);
        intent.putExtra(AndroidErrorLogService.FIELD_UPLOAD_TYPE, AndroidErrorLogService.TYPE_NETWORK_STATISTICS);
        intent.putExtra(AndroidErrorLogService.FIELD_NETWORK_HEARTBEAT, new Heartbeat(user == null ? null : user.getId(),
                url, String.valueOf(status), String.valueOf(System.currentTimeMillis()), start));
        startService(intent);
        return false;
    }
}
