/*
 * Eager singleton that starts the push SDK with the application: it initializes with
 * DemoPushService, registers DemoIntentService to receive the SDK's callbacks, then switches push
 * on.
 */
package com.obrenia.taoquanzi.getui;

import android.app.Application;

import com.igexin.sdk.PushManager;

public class GetuiHelper {
    private static GetuiHelper ourInstance = new GetuiHelper();

    public static GetuiHelper getInstance() {
        return ourInstance;
    }

    private GetuiHelper() {
    }

    private Application context;
    PushManager manager;

    public void init(Application context) {
        this.context = context;
        manager = PushManager.getInstance();
        manager.initialize(context, com.obrenia.taoquanzi.getui.DemoPushService.class);
        // 注册 DemoIntentService 接收个推数据
        PushManager.getInstance().registerPushIntentService(context, com.obrenia.taoquanzi.getui.DemoIntentService.class);
        manager.turnOnPush(context);
    }

    public void stop() {
    }
}
