// Stand-in for the push SDK's PushManager (com.igexin.sdk): no push server is reached. It starts the
// push service it is handed, remembers the intent service that receives the callbacks and whether
// push is on; the service then hands that intent service a client id made on this device. deliver() is the
// push cloud's side: a server stand-in in the same process hands it a payload for a client id.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private boolean pushOn;
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    private PushManager() {
    }

    public void initialize(Context context, Class<?> serviceClass) {
        this.context = context.getApplicationContext();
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

    /**
     * A pass-through payload for a client id: when it is this device's and push is on, the registered intent
     * service receives it as a message, started from the main thread as the SDK hands messages over; otherwise
     * nothing arrives.
     */
    public static void deliver(final String clientId, final byte[] payload) {
        final PushManager m = instance;
        if (m.context == null || !m.pushOn || m.intentServiceClass == null || !clientId.equals(PushService.clientId(m.context))) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m.context.startService(new Intent(m.context, m.intentServiceClass)
                        .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
                        .putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage(null, UUID.randomUUID().toString(),
                                UUID.randomUUID().toString(), payload, m.context.getPackageName(), clientId)));
            }
        });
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
