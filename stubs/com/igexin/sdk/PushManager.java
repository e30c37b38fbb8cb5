// Stand-in for the push SDK's PushManager (com.igexin.sdk): no push server is reached. It starts the
// push service it is handed, remembers the intent service that receives the callbacks and whether
// push is on; the service then hands that intent service a client id made on this device.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private boolean pushOn;

    public static PushManager getInstance() {
        return instance;
    }

    private PushManager() {
    }

    public void initialize(Context context, Class<?> serviceClass) {
        this.serviceClass = serviceClass;
        startService(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        startService(context);
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        startService(context);
    }

    /** Receipts go to the push server, which is not here: nothing is sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }

    boolean isPushOn() {
        return pushOn;
    }

    private void startService(Context context) {
        if (serviceClass != null) {
            context.startService(new Intent(context, serviceClass));
        }
    }
}
