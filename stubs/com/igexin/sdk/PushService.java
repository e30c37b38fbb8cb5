// Stand-in for the push SDK's PushService (com.igexin.sdk): no push server is reached. While push is
// turned on and an intent service is registered, each start tells that intent service the process id,
// a client id made once on this device (kept in SharedPreferences) and that the client is online.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Process;

import java.util.UUID;

public class PushService extends Service {
    private static final String PREFS = "push_standin";
    private static final String KEY_CID = "cid";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager manager = PushManager.getInstance();
        Class<?> target = manager.getIntentServiceClass();
        if (manager.isPushOn() && target != null) {
            send(target, new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PID)
                    .putExtra(GTIntentService.EXTRA_PID, Process.myPid()));
            send(target, new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(this)));
            send(target, new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_ONLINE)
                    .putExtra(GTIntentService.EXTRA_ONLINE, true));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void send(Class<?> target, Intent intent) {
        intent.setClass(this, target);
        startService(intent);
    }

    static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString(KEY_CID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        return cid;
    }
}
