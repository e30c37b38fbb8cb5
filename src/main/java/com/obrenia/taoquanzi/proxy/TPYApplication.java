package com.obrenia.taoquanzi.proxy;

import android.app.Application;

/**
 * 应用入口。getApplication()在应用进程运行时返回本实例，否则为null。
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
    }
}
