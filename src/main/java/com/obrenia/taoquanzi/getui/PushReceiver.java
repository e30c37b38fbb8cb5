/*
 * Broadcast-based path for push data that parallels DemoIntentService: it reads an action code
 * from the intent extras and either processes a payload or stores a client id. The payload path
 * acknowledges the message, parses it into Push with Gson, and routes it to PushHandleManager or
 * PushDataManager by the same rules as DemoIntentService.onReceiveMessageData. The client id path
 * saves the id and posts REFLESH_CID_UPDATA.
 */
package com.obrenia.taoquanzi.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.framework.util.LogUtils;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras, since the bundle is dereferenced immediately.
        Bundle bundle = intent.getExtras();
        LogUtils.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // getInt yields 0 when there is no "action" key, which falls to default and does nothing.
        switch (bundle.getInt("action")) {

            // 获取透传（payload）数据
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtils.d("第三方回执接口调用" + (result ? "成功" : "失败"));

                // A null payload is skipped silently, after the acknowledgement has already been
                // sent.
                if (payload != null) {
                    String data = new String(payload);

                    LogUtils.d("GetuiSdkDemo", "receiver payload : " + data);

                    try {
                        com.google.gson.Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        Push push = gson.fromJson(data, Push.class);
                        if (push != null) {
                            // As in the service, a notify push with no running application only
                            // starts the app and is dropped from further handling.
                            if (push.notify && TPYApplication.getApplication() == null) {
                                //app is not run
                                PushHandleManager.getInstance().startAPP(context, false);
                                return;
                            }
                            push.uuid = UUID.randomUUID().toString();

                            if (push.notify || "delete".equals(push.getAction()) || "destroy".equals(push.getAction())) {
                                //need notify the user
                                PushHandleManager.getInstance().handlePush(context, push);
                            } else {

                                // Non-notify pushes are also logged through the IM module's
                                // LogUtils before being stored.
                                com.gallalia.im.utils.LogUtils.showLog(true
                                        , "receive push and notify = false");
                                PushDataManager.getInstance().addNewMessage(context, push);
                            }

                        }
                    } catch (Throwable throwable) {
                        LogUtils.e("Push", throwable);
                    }
                }

                break;

            // 获取ClientID(CID)
            case 10002:
                String cid = bundle.getString("clientid");
                // Saved before the event is posted, in the same order as
                // DemoIntentService.onReceiveClientId.
                SharePreferenceUtils.getInstance().saveCid(cid);
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CID_UPDATA, cid));
                break;

            default:
                break;
        }
    }
}
