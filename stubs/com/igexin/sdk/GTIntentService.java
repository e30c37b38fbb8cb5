// Stand-in for the push SDK's GTIntentService (com.igexin.sdk): an IntentService that hands each
// intent it is sent (by the stand-in PushService, or by a caller delivering a message) to the
// callback named by its action extra.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_ACTION = "action";
    static final String EXTRA_PID = "pid";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_ONLINE = "online";
    static final String EXTRA_MESSAGE = "message";
    static final int ACTION_PID = 1;
    static final int ACTION_MESSAGE = 2;
    static final int ACTION_CLIENT_ID = 3;
    static final int ACTION_ONLINE = 4;
    static final int ACTION_COMMAND = 5;

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_PID:
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
                break;
            case ACTION_MESSAGE:
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case ACTION_ONLINE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case ACTION_COMMAND:
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            default:
                break;
        }
    }
}
