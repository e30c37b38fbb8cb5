/*
 * Adapts the IMMessageManager interface onto RongIMClient. Each send method builds a library
 * content object and sets its extra field, using the caller's value or else the default from
 * setDefaultMessageExtra. It then stamps sender info through setContentInfo and hands the content
 * to the client. Library callbacks log when isDebug is set, translate messages and error codes
 * with TransformCode, and forward them to the caller's optional callback. Query and delete methods
 * follow the same wrap-and-translate pattern. Operations that use the client return without any
 * callback while it is null, and four connection-type send errors trigger a reconnect with the
 * token of UserInfoHelper's current user.
 */
package com.obrenia.taoquanzi.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.im.mode.QuotationMessage;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.gallalia.im.IMMessageManager;
import com.gallalia.im.callback.onImageMessageCallBack;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessageContent;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

public class MessageManager  implements IMMessageManager{

    private Context mContext;
    /**
     * Library client that every operation goes through; while it is null, each method that touches
     * it returns at once and the caller's callback is never invoked.
     */
    private RongIMClient client;
    /**
     * Sender identity stamped on outgoing content. When null at send time, setContentInfo loads it
     * from UserInfoHelper and keeps it, so later sends reuse that identity until setUserinfo
     * replaces it.
     */
    private Userinfo info;
    /**
     * Gates every LogUtils.showLog call in this class; false by default, so nothing is logged
     * until setDebug(true).
     */
    private boolean isDebug = false;
    /**
     * Fallback extra string used by the send methods when the caller's extra is null or empty;
     * sendCmdMessage never applies it.
     */
    private String extra;
    /**
     * No sender identity is given here, so it is resolved lazily on the first send.
     */
    public MessageManager(Context context,RongIMClient client){
        this(context,client,null);
    }
    /**
     * Leaves the client null, so every operation is inert until setClient supplies one.
     */
    public MessageManager(Context context){
        this(context,null,null);
    }
    public MessageManager(Context context,RongIMClient client,Userinfo info){
        this.mContext = context;
        this.client = client;
        this.info = info;
    }
    /**
     * May be called at any time; the new client is used from the next operation on, including the
     * null check at the top of each method.
     */
    public void setClient(RongIMClient client){
        this.client = client;
    }
    public void setDebug(boolean isdebug){
        this.isDebug = isdebug;
    }
    /**
     * Passing null makes the next send reload the identity from UserInfoHelper's current user.
     */
    public void setUserinfo(Userinfo info){
        this.info = info;
    }

    /**
     * Stored and applied only at send time, so changing it affects later messages and leaves
     * already-built content alone.
     */
    @Override
    public void setDefaultMessageExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Shared send path for all non-image content. The library reports through two callbacks:
     * SendMessageCallback yields only a numeric id (mapped to onSendSuccess/onError with that id),
     * and ResultCallback yields the Message object (mapped to onSuccess/onError with -1). A caller
     * can therefore receive both onSuccess and onSendSuccess for one message.
     */
    public void sendMessage(final IMConversation.IMConversationType type,
                            final String targetid, final MessageContent content,
                            final onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            // The two empty strings fill the push-content and push-data arguments of the library
            // call.
            client.sendMessage(TransformCode.transConversationType(type), targetid, content,
                    "", "",new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer msgid) {
                            // Delivery succeeded; only the numeric id reaches the caller, through
                            // onSendSuccess rather than onSuccess.
                            LogUtils.showLog(isDebug, "-->send message success : msgid = " + msgid);
                            if(callback!=null)
                                callback.onSendSuccess(msgid);
                        }

                        @Override
                        public void onError(Integer msgid, RongIMClient.ErrorCode e) {
                            LogUtils.showLog(isDebug, "-->send message faile : " + e.getMessage());
                            // The caller hears about the failure before any reconnect starts, and
                            // the message is not resent afterwards.
                            if(callback!=null)
                                callback.onError(msgid,TransformCode.transErrorCode(e));
                            // These four codes are treated as a lost or unauthorised connection;
                            // any other error only reaches the caller.
                            if (e == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID
                                    || e == RongIMClient.ErrorCode.IPC_DISCONNECT
                                    || e == RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT
                                    || e == RongIMClient.ErrorCode.RC_CONN_NOT_AUTHRORIZED) {
                                // Reconnects with the token of UserInfoHelper's current user. The
                                // outcome is only logged, and no caller callback is told whether
                                // it worked.
                                RongIMClient.connect(UserInfoHelper.getInstance().getUser().getRctoken(), new RongIMClient.ConnectCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtils.showLog(isDebug,"-->reconnect:success");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        LogUtils.showLog(isDebug,"-->reconnect:onError");
                                    }

                                    @Override
                                    public void onTokenIncorrect() {
                                        LogUtils.showLog(isDebug,"-->reconnect:onError,Token error");
                                    }
                                });
                            }
                        }
                    }, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            LogUtils.showLog(isDebug, "-->send message faile : " + e.getMessage());
                            // This callback carries no message id, so -1 is reported in its place.
                            if(callback!=null)
                                callback.onError(-1,TransformCode.transErrorCode(e));
                        }

                        @Override
                        public void onSuccess(Message message) {
                            LogUtils.showLog(isDebug, "-->send message success : msgid = "
                                    + message.getMessageId());
                            // The library Message is converted to IMMessage before the caller sees
                            // it.
                            if(callback!=null)
                                callback.onSuccess(TransformCode.transMessage(message));
                        }
                    });
        }
    }

    /**
     * Example: extra "vip" is set on the content as is, while extra "" or null falls back to the
     * default from setDefaultMessageExtra. Sender info is stamped before sendMessage so it travels
     * with the content.
     */
    @Override
    public void sendTextMessage(IMConversation.IMConversationType type,
                                String targetid, String msg, String extra,
                                onMessageCallBack<IMMessage> callback) {
        // Checked here as well as in sendMessage, so no content is built and no lazy user lookup
        // happens without a client.
        if(client!=null){
            TextMessage content = TextMessage.obtain(msg);
            if(!TextUtils.isEmpty(extra))
                content.setExtra(extra);
            else
                content.setExtra(this.extra);
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * Same flow as sendTextMessage but builds a QuotationMessage, so the receiver gets that
     * content type instead of plain text.
     */
    @Override
    public void sendQuotationMessage(IMConversation.IMConversationType type,String targetid, String msg, String extra,onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            QuotationMessage content = QuotationMessage.obtain(msg);
            if(!TextUtils.isEmpty(extra))
                content.setExtra(extra);
            else
                content.setExtra(this.extra);
            setContentInfo(content);
            sendMessage(type,targetid,content,callback);
        }
    }

    /**
     * Image send from a file. If the file does not exist, nothing is sent and no callback fires.
     * Library events map as follows: onAttached goes to callback.onSuccess, onSuccess goes to
     * onSendSuccess(id), onProgress is passed through, and onError reports the id and may trigger
     * a reconnect.
     */
    @Override
    public void sendImageMessage(IMConversation.IMConversationType type,
                                 String targetid, File image, String extra,
                                 final onImageMessageCallBack<IMMessage> callback) {
        if(image.exists()){
            if(client!=null){
                // The same file Uri serves as both thumbnail and local image, since obtain takes
                // the thumbnail Uri first and the local Uri second.
                ImageMessage content = ImageMessage.obtain(Uri.fromFile(image),Uri.fromFile(image));
                if(!TextUtils.isEmpty(extra))
                    content.setExtra(extra);
                else
                    content.setExtra(this.extra);
                setContentInfo(content);
                client.sendImageMessage(TransformCode.transConversationType(type), targetid, content,
                        "", "",new RongIMClient.SendImageMessageCallback() {
                            // Fires before upload finishes, so the caller's onSuccess arrives
                            // before any progress and before onSendSuccess.
                            @Override
                            public void onAttached(Message message) {
                                LogUtils.showLog(isDebug,"-->send image message attached success : " + message.getMessageId());
                                if(callback!=null)
                                    callback.onSuccess(TransformCode.transMessage(message));
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                LogUtils.showLog(isDebug, "-->send image message error : " + errorCode.getMessage());
                                if(callback!=null)
                                    callback.onError(message.getMessageId(),TransformCode.transErrorCode(errorCode));
                                // Same four connection codes as in sendMessage trigger the same
                                // token-based reconnect.
                                if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID
                                        || errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT
                                        || errorCode == RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT
                                        || errorCode == RongIMClient.ErrorCode.RC_CONN_NOT_AUTHRORIZED) {
                                    RongIMClient.connect(UserInfoHelper.getInstance().getUser().getRctoken(), new RongIMClient.ConnectCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            LogUtils.showLog(isDebug,"-->reconnect:success");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            LogUtils.showLog(isDebug,"-->reconnect:onError");
                                        }

                                        @Override
                                        public void onTokenIncorrect() {
                                            LogUtils.showLog(isDebug,"-->reconnect:onError,Token error");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(Message message) {
                                // Final delivery; only the id is forwarded.
                                LogUtils.showLog(isDebug,"-->send image message success " + message.getMessageId());
                                if(callback!=null)
                                    callback.onSendSuccess(message.getMessageId());
                            }

                            @Override
                            public void onProgress(Message message, int i) {
                                // The progress value i reaches the caller unchanged, together with
                                // the converted message.
                                LogUtils.showLog(isDebug, "-->send image message progress : " + i);
                                if(callback!=null)
                                    callback.onProgress(TransformCode.transMessage(message),i);
                            }
                        });
            }

        }
    }

    /**
     * Image send from caller-supplied Uris; unlike the File overload, nothing is checked for
     * existence here.
     */
    @Override
    public void sendImageMessage(IMConversation.IMConversationType type,String targetid,Uri localUri,Uri thumUri,Uri remoteUri, String extra,
                                 final onImageMessageCallBack<IMMessage> callback) {
        if(client!=null){
            // Argument order matters: obtain takes the thumbnail Uri first and the local Uri
            // second, the reverse of this method's parameters.
            ImageMessage content = ImageMessage.obtain(thumUri,localUri);
            // Attaches the already-known remote Uri to the content before sending.
            content.setRemoteUri(remoteUri);
            if(!TextUtils.isEmpty(extra))
                content.setExtra(extra);
            else
                content.setExtra(this.extra);
            setContentInfo(content);
            client.sendImageMessage(TransformCode.transConversationType(type), targetid, content,
                    "", "",new RongIMClient.SendImageMessageCallback() {
                        // Callback mapping is identical to the File overload: attach goes to
                        // onSuccess, send goes to onSendSuccess, error is reported with the
                        // message id and may reconnect, and progress is passed through.
                        @Override
                        public void onAttached(Message message) {
                            LogUtils.showLog(isDebug,"-->send image message attached success : " + message.getMessageId());
                            if(callback!=null)
                                callback.onSuccess(TransformCode.transMessage(message));
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            LogUtils.showLog(isDebug, "-->send image message error : " + errorCode.getMessage());
                            if(callback!=null)
                                callback.onError(message.getMessageId(),TransformCode.transErrorCode(errorCode));
                            // The same four connection codes trigger a reconnect with
                            // UserInfoHelper's current token.
                            if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID
                                    || errorCode == RongIMClient.ErrorCode.IPC_DISCONNECT
                                    || errorCode == RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT
                                    || errorCode == RongIMClient.ErrorCode.RC_CONN_NOT_AUTHRORIZED) {
                                RongIMClient.connect(UserInfoHelper.getInstance().getUser().getRctoken(), new RongIMClient.ConnectCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtils.showLog(isDebug,"-->reconnect:success");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        LogUtils.showLog(isDebug,"-->reconnect:onError");
                                    }

                                    @Override
                                    public void onTokenIncorrect() {
                                        LogUtils.showLog(isDebug,"-->reconnect:onError,Token error");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(Message message) {
                            LogUtils.showLog(isDebug,"-->send image message success " + message.getMessageId());
                            if(callback!=null)
                                callback.onSendSuccess(message.getMessageId());
                        }

                        @Override
                        public void onProgress(Message message, int i) {
                            LogUtils.showLog(isDebug, "-->send image message progress : " + i);

                            if(callback!=null)
                                callback.onProgress(TransformCode.transMessage(message),i);
                        }
                    });
        }
    }

    /**
     * Note the argument order: obtain receives title, content, imageurl, url, which differs from
     * this method's parameter order (title, imageurl, content, url).
     */
    @Override
    public void sendRichTextMessage(IMConversation.IMConversationType type, String targetid, String title, String imageurl, String content, String url,
                                    String extra, onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            RichContentMessage richContent = RichContentMessage.obtain(title,content,imageurl,url);
            // The branch is written inverted compared with sendTextMessage, but the rule is the
            // same: an empty extra takes the default.
            if(TextUtils.isEmpty(extra)){
                richContent.setExtra(this.extra);
            }
            else{
                richContent.setExtra(extra);
            }
            setContentInfo(richContent);
            sendMessage(type, targetid, richContent, callback);
        }
    }

    /**
     * The file is wrapped with Uri.fromFile without an existence check, and duration is passed
     * unchanged.
     */
    @Override
    public void sendVoiceMessage(IMConversation.IMConversationType type,String targetid,File voice,int duration, String extra,onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            VoiceMessage content = VoiceMessage.obtain(Uri.fromFile(voice),duration);
            if(TextUtils.isEmpty(extra)){
                content.setExtra(this.extra);
            }
            else{
                content.setExtra(extra);
            }
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * Same as the File overload but takes the audio Uri directly.
     */
    @Override
    public void sendVoiceMessage(IMConversation.IMConversationType type,String targetid,Uri uri,int duration, String extra,onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            VoiceMessage content = VoiceMessage.obtain(uri,duration);
            if(TextUtils.isEmpty(extra)){
                content.setExtra(this.extra);
            }
            else{
                content.setExtra(extra);
            }
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * Example: picture "" or null yields a null thumbnail Uri instead of parsing an empty string,
     * while any other value is parsed with Uri.parse.
     */
    @Override
    public void sendLocationMessage(IMConversation.IMConversationType type, String targetid, double latitude, double longitude, String address, String picture, String extra, onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            LocationMessage content = LocationMessage.obtain(latitude,longitude,address,(TextUtils.isEmpty(picture))?null:Uri.parse(picture));
            if(TextUtils.isEmpty(extra)){
                content.setExtra(this.extra);
            }
            else{
                content.setExtra(extra);
            }
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * Command content never gets an extra; neither a caller value nor the default is applied.
     */
    @Override
    public void sendCmdMessage(IMConversation.IMConversationType type, String targetid, String cmdName, String cmdData, onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            CommandNotificationMessage content = CommandNotificationMessage.obtain(cmdName,cmdData);
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * targetid is used twice: as the conversation target and as the notification's target argument
     * in obtain.
     */
    @Override
    public void sendConstactNotificationMessage(IMConversation.IMConversationType type, String targetid, String optionName, String sourceId, String msg, String extra, onMessageCallBack<IMMessage> callback) {
        if(client!=null){
            ContactNotificationMessage content = ContactNotificationMessage.obtain(optionName,sourceId,targetid,msg);
            if(TextUtils.isEmpty(extra))
                content.setExtra(this.extra);
            else
                content.setExtra(extra);
            setContentInfo(content);
            sendMessage(type, targetid, content,callback);
        }
    }

    /**
     * Stamps the sender on outgoing content. The identity comes from the info field, or lazily
     * from UserInfoHelper's current user, which is then cached in info. If neither is available,
     * the content is sent without user info.
     */
    private void setContentInfo(MessageContent content){
        if(info==null) {
            User user = UserInfoHelper.getInstance().getUser();
            if(user!=null){
                // The numeric user id becomes a string, so id 42 becomes "42". Caching it here
                // means later sends skip the UserInfoHelper lookup.
                info = new Userinfo(String.valueOf(user.getId()),user.getName(),user.getAvatar());
            }
        }
        if(info!=null){
            UserInfo us = null;
           // An empty avatar URL gives a null portrait Uri instead of a parsed empty string.
           if(TextUtils.isEmpty(info.getAvatarUrl())) {
               us = new UserInfo(info.getUserid(), info.getUsername(), null);
           }
            else{
               Uri uri = Uri.parse(info.getAvatarUrl());
               us = new UserInfo(info.getUserid(), info.getUsername(), uri);
           }
            content.setUserInfo(us);
        }
    }

    /**
     * The status is translated by TransformCode, and a null library callback means the result is
     * neither reported nor logged.
     */
    @Override
    public void setMessageReceiveStatus(int id, IMMessage.ReceiveStatus status) {
        if(client!=null){
            client.setMessageReceivedStatus(id, TransformCode.transReceiveStatus(status), null);
        }
    }

    @Override
    public void setMessageSendStatus(int id, IMMessage.SendStatus status) {

    }

    /**
     * Inserts a message with an explicit sender id through the client, converting the
     * IMMessageContent to library content first. The caller gets the stored message converted back
     * to IMMessage.
     */
    @Override
    public void insertMessage(IMConversation.IMConversationType type, String targetid, String senderid, IMMessageContent msgContent, final onResultCallback<IMMessage> callback) {
        if(client!=null){
           client.insertMessage(TransformCode.transConversationType(type), targetid, senderid,
                    TransformCode.transMessageContent(msgContent), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            LogUtils.showLog(isDebug,"-->insert message success");
                            if(callback!=null)
                                callback.onSuccess(TransformCode.transMessage(message));
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtils.showLog(isDebug,"-->insert message faile:"+errorCode.getMessage());
                            if(callback!=null)
                                callback.onError(TransformCode.transErrorCode(errorCode));
                        }
                    });
        }
    }

    /**
     * Fetches count messages for the conversation relative to oldestMsgId and converts the whole
     * list with TransformCode before handing it on.
     */
    @Override
    public void getHistoryMessage(final IMConversation.IMConversationType Type,
                                  String targetId, int oldestMsgId, int count,
                                  final onResultCallback<List<IMMessage>> callback) {
        if(client!=null){
            client.getHistoryMessages(TransformCode.transConversationType(Type), targetId, oldestMsgId, count, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    // The null check only affects the logged count; a null list is still passed to
                    // transMessage as is.
                    String length = messages==null?"0":String.valueOf(messages.size());
                    LogUtils.showLog(isDebug,"-->get "+length+" history message success");
                    if(callback!=null)
                        callback.onSuccess(TransformCode.transMessage(messages));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->get history message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * Same as the other overload but adds objectName to the library call to narrow the result to
     * one message type name; objectName also appears in the log lines.
     */
    @Override
    public void getHistoryMessage(IMConversation.IMConversationType Type,
                                  String targetId, final String objectName, int oldestMsgId, int count,
                                  final onResultCallback<List<IMMessage>> callback) {
        if(client!=null){
            client.getHistoryMessages(TransformCode.transConversationType(Type), targetId, objectName, oldestMsgId, count, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    String length = messages==null?"0":String.valueOf(messages.size());
                    LogUtils.showLog(isDebug,"-->get "+length+" history "+objectName+" message success");
                    if(callback!=null)
                        callback.onSuccess(TransformCode.transMessage(messages));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->get history "+objectName+" message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * Fetches the newest count messages for the conversation; its log text reuses the "history"
     * wording.
     */
    @Override
    public void getLatestMessage(IMConversation.IMConversationType Type, String targetId, int count,
                                 final onResultCallback<List<IMMessage>> callback) {
        if(client!=null){
            client.getLatestMessages(TransformCode.transConversationType(Type), targetId, count, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    String length = messages==null?"0":String.valueOf(messages.size());
                    LogUtils.showLog(isDebug,"-->get "+length+" history message success");
                    if(callback!=null)
                        callback.onSuccess(TransformCode.transMessage(messages));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->get history message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * Example: msgid 0 or -5 fails the guard, so nothing is queried and the callback never fires;
     * only positive ids reach the client.
     */
    @Override
    public void getMessage(final int msgid,final onResultCallback<IMMessage> callback) {
        if(client!=null && msgid>0){
            client.getMessage(msgid, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    LogUtils.showLog(isDebug,"-->get "+msgid+" msgid message success");
                    if(callback!=null)
                        callback.onSuccess(TransformCode.transMessage(message));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->get msgid message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * dataTime and count go to the library unchanged, and the result list is converted with
     * TransformCode just like local history.
     */
    @Override
    public void getRemoteHistoryMessage(IMConversation.IMConversationType Type, String targetId, long dataTime,
                                        int count, final onResultCallback<List<IMMessage>> callback) {
        if(client!=null){
            client.getRemoteHistoryMessages(TransformCode.transConversationType(Type), targetId, dataTime, count, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    String length = messages==null?"0":String.valueOf(messages.size());
                    LogUtils.showLog(isDebug,"-->get "+length+" Remote message success");
                    if(callback!=null)
                        callback.onSuccess(TransformCode.transMessage(messages));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->get Remote message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * Deletes by the given id array through client.deleteMessages. The library's Boolean result is
     * dropped, and the caller gets an argument-less onSuccess.
     */
    @Override
    public void deleteMessage(final IMConversation.IMConversationType Type, String targetId, int[] msgid, final onOptionCallback callback) {
        if(client!=null){
            client.deleteMessages(msgid, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtils.showLog(isDebug,"-->delete  message success");
                    if(callback!=null)
                        callback.onSuccess();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->delete  message faile:"+errorCode.getMessage());
                    if(callback!=null)
                        callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }

    /**
     * Clears every message of the conversation identified by type and targetId. The Boolean result
     * is dropped, as in deleteMessage.
     */
    @Override
    public void deleteAllMessage(IMConversation.IMConversationType Type, String targetId, final onOptionCallback callback) {
        if(client!=null){
            client.clearMessages(TransformCode.transConversationType(Type), targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtils.showLog(isDebug,"-->delete all message success");
                    if(callback!=null)
                        callback.onSuccess();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.showLog(isDebug,"-->delete all message faile:"+errorCode.getMessage());
                if(callback!=null)
                    callback.onError(TransformCode.transErrorCode(errorCode));
                }
            });
        }
    }
}
