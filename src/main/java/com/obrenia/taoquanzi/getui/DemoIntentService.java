/*
 * Receives callbacks from the push SDK's intent service: transparent messages, the client id,
 * online state and command results. A message is acknowledged through sendFeedbackMessage, and its
 * payload is parsed from JSON into Push with Gson and tagged with a fresh UUID. The push is then
 * sent either to PushHandleManager to be handled or to PushDataManager to be stored. A new client
 * id is saved to preferences and announced on the default EventBus, while command results for tag
 * setting and feedback are only logged.
 */
package com.obrenia.taoquanzi.getui;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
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

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收cid <br>
 * onReceiveOnlineState cid离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {
        private static final String TAG = "GetuiSdkDemo";

        @Override
        public void onReceiveServicePid(Context context, int pid) {
            Log.d(TAG, "onReceiveServicePid -> " + pid);
        }

        @Override
        public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();

            // 第三方回执调用接口
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            // The acknowledgement is sent before the payload is examined, so it goes out even for
            // a null or unparsable payload, and its outcome is only logged.
            Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

            Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\n" + "taskid = " + taskid + "\n"
                    + "messageid = " + messageid + "\n" + "pkg = " + pkg + "\n" + "cid = " + cid);

            if (payload == null) {
                Log.e(TAG, "receiver payload = null");
            } else {
                // new String(payload) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String data = new String(payload);
                Log.d(TAG, "receiver payload = " + data);
                try {
                    // A new Gson is built per message, and the date format governs how date fields
                    // in the JSON are parsed into Push.
                    com.google.gson.Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    com.obrenia.taoquanzi.http.mode.common.Push push = gson.fromJson(data,
                            com.obrenia.taoquanzi.http.mode.common.Push.class);
                    if (push != null) {
                        // A notify push while TPYApplication.getApplication() is null only leads
                        // to startAPP and a return, so it reaches neither handlePush nor
                        // addNewMessage.
                        if (push.notify && TPYApplication.getApplication() == null) {
                            //app is not run
                            PushHandleManager.getInstance().startAPP(context, false);
                            return;
                        }
                        // Set after the early return, so only pushes that go on to a manager get
                        // an id.
                        push.uuid = UUID.randomUUID().toString();

                        // Delete and destroy actions take the handling path even when notify is
                        // false, for example a push with notify false and action "delete" still
                        // goes to handlePush. Every other non-notify push is only stored.
                        if (push.notify || "delete".equals(push.getAction()) || "destroy".equals(push.getAction())) {
                            //need notify the user
                            PushHandleManager.getInstance().handlePush(context, push);
                        } else {
                            PushDataManager.getInstance().addNewMessage(context, push);
                        }

                    }
                } catch (Throwable throwable) {
                    // Throwable is caught so malformed JSON, or any failure inside the managers,
                    // is logged instead of escaping the callback.
                    LogUtils.e("Push", throwable);
                }
            }

            Log.d(TAG, "----------------------------------------------------------------------------------------------");
        }

        @Override
        public void onReceiveClientId(Context context, String clientid) {
            Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
            // The id is saved before the event is posted, so subscribers that read preferences on
            // REFLESH_CID_UPDATA see the new value.
            SharePreferenceUtils.getInstance().saveCid(clientid);
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CID_UPDATA, clientid));
        }

        @Override
        public void onReceiveOnlineState(Context context, boolean online) {
            Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
        }

        @Override
        public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
            Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

            int action = cmdMessage.getAction();

            // 10009: 设置标签结果, 10006: 第三方回执结果
            if (action == 10009) {
                // The casts rely on the action code matching the message subtype; other action
                // codes are only logged above.
                setTagResult((SetTagCmdMessage) cmdMessage);
            } else if (action == 10006) {
                feedbackResult((FeedbackCmdMessage) cmdMessage);
            }
        }

        private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
            String sn = setTagCmdMsg.getSn();
            String code = setTagCmdMsg.getCode();

            String text = "设置标签失败, 未知异常";
            // A code that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException. Known codes pick a message, and any other number keeps the
            // unknown-error text set above.
            switch (Integer.valueOf(code)) {
                case 0:
                    text = "设置标签成功";
                    break;

                case 20001:
                    text = "设置标签失败, tag数量过大, 最大不能超过200个";
                    break;

                case 20002:
                    text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                    break;

                case 20003:
                    text = "设置标签失败, 标签重复";
                    break;

                case 20004:
                    text = "设置标签失败, 服务未初始化成功";
                    break;

                case 20005:
                    text = "设置标签失败, 未知异常";
                    break;

                case 20006:
                    text = "设置标签失败, tag 为空";
                    break;

                case 20008:
                    text = "还未登陆成功";
                    break;

                case 20009:
                    text = "该应用已经在黑名单中,请联系售后支持!";
                    break;

                case 20010:
                    text = "已存 tag 超过限制";
                    break;

                default:
                    break;
            }

            Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
        }

        private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
            // Only collects the fields for one debug log line; nothing is stored or acted on.
            String appid = feedbackCmdMsg.getAppid();
            String taskid = feedbackCmdMsg.getTaskId();
            String actionid = feedbackCmdMsg.getActionId();
            String result = feedbackCmdMsg.getResult();
            long timestamp = feedbackCmdMsg.getTimeStamp();
            String cid = feedbackCmdMsg.getClientId();

            Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\n" + "taskid = " + taskid + "\n"
                    + "actionid = " + actionid + "\n" + "result = " + result + "\n" + "cid = " + cid + "\n"
                    + "timestamp = " + timestamp);
        }
}
