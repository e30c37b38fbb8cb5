package com.obrenia.taoquanzi.proxy;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PatchFixManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.service.AndroidErrorLogService;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

/**
 * 应用入口。getApplication()在应用进程运行时返回本实例，否则为null。
 * It initialises the singletons that ActivityStart reaches first, loads the hot-fix patches already
 * downloaded, and hands an uncaught exception to AndroidErrorLogService as an error report.
 */
public class TPYApplication extends Application {
    private static TPYApplication application;

    public static TPYApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SharePreferenceUtils.init(this);
        UserInfoHelper.init(this);
        IMHelper.init(this);
        PatchFixManager.getInstance(this, String.valueOf(SystemUtils.getVersionCode(this))).loadPatch();

        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Intent intent = new Intent(application, AndroidErrorLogService.class);
                intent.putExtra(AndroidErrorLogService.FIELD_ERROR, Log.getStackTraceString(ex));
                AccessToken token = SharePreferenceUtils.getInstance().getUserEffectToken();
                if (token != null) {
                    intent.putExtra(AndroidErrorLogService.FIELD_TOKEN, token.getAccessToken());
                    intent.putExtra(AndroidErrorLogService.FIELD_TOKEN_TYPE, token.getTokenType());
                }
                startService(intent);
                if (next != null) {
                    next.uncaughtException(thread, ex);
                }
            }
        });
    }
}
