// Stand-in for the IM cloud SDK's client (io.rong.imlib.RongIMClient), which is not served. One
// instance is one user's connection to the in-process cloud (RongCloud): connect takes only a token
// the backend issued, and every call works on that user's stored conversations and messages.
// Results come back on the main looper, as the SDK delivers them.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {

    private static Context appContext;

    private final String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    RongIMClient(String userId) {
        this.userId = userId;
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Connects the user the token was issued to; a token the backend never issued gets
     * onTokenIncorrect and no client (null).
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final String userId = RongCloud.userIdOf(token);
        if (appContext == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.BIZ_ERROR_CLIENT_NOT_INIT);
                }
            });
            return null;
        }
        if (userId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return null;
        }
        final RongIMClient client = RongCloud.clientOf(userId);
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(userId);
            }
        });
        return client;
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        receiveListener = null;
    }

    boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) statusListener.onChanged(newStatus);
            }
        });
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Called by the cloud with a message stored for this user. */
    void received(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                // left is always 0 here, while the SDK passes how many messages are still queued
                // behind this one. A message that arrives while this client is disconnected is
                // only stored and never handed to the listener, whereas the SDK hands over
                // messages that waited offline once the user connects.
                if (receiveListener != null && isConnected()) receiveListener.onReceived(message, 0);
            }
        });
    }

    // ---- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final SendMessageCallback sendCallback, final ResultCallback<Message> resultCallback) {
        final Message message;
        final ErrorCode error;
        synchronized (RongCloud.class) {
            // pushContent and pushData are never read in this stub. In the SDK they set the text
            // and extra data of the push notification that an offline receiver gets. Nothing goes
            // over a network here: the message is stored and delivered in-process at once, and the
            // send callback fires exactly once.
            message = RongCloud.keep(userId, type, targetId, userId, Message.MessageDirection.SEND, content, System.currentTimeMillis());
            error = isConnected() ? RongCloud.deliver(message) : ErrorCode.RC_NET_CHANNEL_INVALID;
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) resultCallback.onSuccess(message);
                if (sendCallback != null) {
                    if (error == null) sendCallback.onSuccess(message.getMessageId());
                    else sendCallback.onError(message.getMessageId(), error);
                }
            }
        });
    }

    /** The image's local file is what the receiver gets to load when no remote address was given. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, final SendImageMessageCallback callback) {
        // Unlike the SDK, which uploads the image file and hands the receiver the uploaded
        // address, this stub uploads nothing. A missing remote URI is filled with the sender's
        // local URI, so the receiver gets a local path.
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        final Message message;
        final ErrorCode error;
        synchronized (RongCloud.class) {
            message = RongCloud.keep(userId, type, targetId, userId, Message.MessageDirection.SEND, content, System.currentTimeMillis());
            error = isConnected() ? RongCloud.deliver(message) : ErrorCode.RC_NET_CHANNEL_INVALID;
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                callback.onAttached(message);
                if (error == null) {
                    // The SDK reports upload progress in steps as the file goes up; this stub
                    // reports 100 once, just before success, and never any value below it.
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    /** Stores a message locally only; nobody else gets it. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              ResultCallback<Message> callback) {
        Message message;
        synchronized (RongCloud.class) {
            Message.MessageDirection direction = userId.equals(senderUserId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE;
            message = RongCloud.keep(userId, type, targetId, senderUserId, direction, content, System.currentTimeMillis());
            message.setSentStatus(direction == Message.MessageDirection.SEND ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
            message.setReceivedStatus(new Message.ReceivedStatus(1));
        }
        succeed(callback, message);
    }

    // ---- reading and changing messages

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message message;
        synchronized (RongCloud.class) {
            message = RongCloud.find(userId, messageId);
        }
        if (message == null) fail(callback, ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
        else succeed(callback, message);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, -1, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, null, oldestMessageId, count, callback);
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first, of one kind when objectName is given. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (RongCloud.class) {
            for (Message message : RongCloud.messagesOf(userId, type, targetId)) {
                if (page.size() >= count) break;
                if (oldestMessageId > 0 && message.getMessageId() >= oldestMessageId) continue;
                if (objectName != null && !objectName.equals(message.getObjectName())) continue;
                page.add(message);
            }
        }
        succeed(callback, page);
    }

    /** Up to count messages sent before dateTime (0: now), newest first. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count,
                                         ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (RongCloud.class) {
            // Unlike the SDK, which fetches this history from the server, this stub reads the same
            // local store as getHistoryMessages. It filters by sent time instead of message id.
            for (Message message : RongCloud.messagesOf(userId, type, targetId)) {
                if (page.size() >= count) break;
                if (dateTime > 0 && message.getSentTime() >= dateTime) continue;
                page.add(message);
            }
        }
        succeed(callback, page);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        Message message;
        synchronized (RongCloud.class) {
            message = RongCloud.find(userId, messageId);
            if (message != null) {
                message.setReceivedStatus(receivedStatus);
                RongCloud.recount(userId, RongCloud.conversation(userId, message.getConversationType(), message.getTargetId(), true));
            }
        }
        if (message == null) fail(callback, ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
        else succeed(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (RongCloud.class) {
            for (int id : messageIds) {
                Message message = RongCloud.find(userId, id);
                if (message != null) {
                    RongCloud.store(userId).messages.remove(message);
                    Conversation conversation = RongCloud.conversation(userId, message.getConversationType(), message.getTargetId(), false);
                    if (conversation != null) RongCloud.recount(userId, conversation);
                }
            }
        }
        succeed(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (RongCloud.class) {
            RongCloud.removeMessages(userId, type, targetId);
            Conversation conversation = RongCloud.conversation(userId, type, targetId, false);
            if (conversation != null) RongCloud.recount(userId, conversation);
        }
        succeed(callback, true);
    }

    // ---- conversations

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (RongCloud.class) {
            conversation = RongCloud.conversation(userId, type, targetId, false);
            conversation = conversation == null ? null : conversation.snapshot();
        }
        succeed(callback, conversation);
    }

    /** Top ones first, then the most recent first; only of the given types when any are given. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (RongCloud.class) {
            for (Conversation conversation : RongCloud.store(userId).conversations.values()) {
                if (types == null || types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    list.add(conversation.snapshot());
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        succeed(callback, list);
    }

    /** Drops the conversation from the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (RongCloud.class) {
            removed = RongCloud.store(userId).conversations.remove(RongCloud.key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    /** Drops every conversation of the given types with its messages. */
    public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        synchronized (RongCloud.class) {
            List<Conversation> all = new ArrayList<>(RongCloud.store(userId).conversations.values());
            for (Conversation conversation : all) {
                if (types == null || types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    RongCloud.removeMessages(userId, conversation.getConversationType(), conversation.getTargetId());
                    RongCloud.store(userId).conversations.remove(RongCloud.key(conversation.getConversationType(), conversation.getTargetId()));
                }
            }
        }
        succeed(callback, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (RongCloud.class) {
            RongCloud.conversation(userId, type, targetId, true).setTop(isTop);
        }
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (notificationStatus == null) {
            fail(callback, ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
            return;
        }
        synchronized (RongCloud.class) {
            RongCloud.conversation(userId, type, targetId, true).setNotificationStatus(notificationStatus);
        }
        succeed(callback, notificationStatus);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus notificationStatus;
        synchronized (RongCloud.class) {
            Conversation conversation = RongCloud.conversation(userId, type, targetId, false);
            notificationStatus = conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        }
        succeed(callback, notificationStatus);
    }

    // ---- unread counts

    public void getTotalUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int total = 0;
        synchronized (RongCloud.class) {
            for (Conversation conversation : RongCloud.store(userId).conversations.values()) {
                if (types == null || types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                    total += conversation.getUnreadMessageCount();
                }
            }
        }
        succeed(callback, total);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count;
        synchronized (RongCloud.class) {
            Conversation conversation = RongCloud.conversation(userId, type, targetId, false);
            count = conversation == null ? 0 : conversation.getUnreadMessageCount();
        }
        succeed(callback, count);
    }

    /** Marks every message of the conversation read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (RongCloud.class) {
            for (Message message : RongCloud.messagesOf(userId, type, targetId)) {
                message.setReceivedStatus(new Message.ReceivedStatus(message.getReceivedStatus().getFlag() | 1));
            }
            Conversation conversation = RongCloud.conversation(userId, type, targetId, false);
            if (conversation != null) conversation.setUnreadMessageCount(0);
        }
        succeed(callback, true);
    }

    // ---- groups

    public void joinGroup(String groupId, String groupName, OperationCallback callback) {
        synchronized (RongCloud.class) {
            RongCloud.join(userId, groupId, groupName);
        }
        succeed(callback);
    }

    public void quitGroup(String groupId, OperationCallback callback) {
        synchronized (RongCloud.class) {
            RongCloud.quit(userId, groupId);
        }
        succeed(callback);
    }

    /** Makes the user's groups exactly the given ones. */
    public void syncGroup(List<Group> groups, OperationCallback callback) {
        if (groups == null) {
            fail(callback, ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
            return;
        }
        synchronized (RongCloud.class) {
            List<String> keep = new ArrayList<>();
            for (Group group : groups) {
                RongCloud.join(userId, group.getId(), group.getName());
                keep.add(group.getId());
            }
            for (String groupId : RongCloud.groupsOf(userId)) {
                if (!keep.contains(groupId)) RongCloud.quit(userId, groupId);
            }
        }
        succeed(callback);
    }

    // ---- delivery of results

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void succeed(final OperationCallback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    private static void fail(final OperationCallback callback, final ErrorCode code) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    // ---- callback types

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more are waiting to be handed over right after this one. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE, SERVER_INVALID, TOKEN_INCORRECT
        }
    }

    /**
     * These codes carry only a text. The SDK's error codes also have a numeric value, read with
     * getValue, which this stub lacks.
     */
    public enum ErrorCode {
        BIZ_ERROR_CLIENT_NOT_INIT("client not initialised"),
        BIZ_ERROR_DATABASE_ERROR("local store failed"),
        BIZ_ERROR_INVALID_PARAMETER("invalid parameter"),
        BIZ_ERROR_NO_CHANNEL("no channel"),
        FORBIDDEN_IN_GROUP("forbidden in group"),
        NOT_IN_GROUP("not in group"),
        REJECTED_BY_BLACKLIST("rejected by blacklist"),
        RC_MSG_RESP_TIMEOUT("message response timed out"),
        RC_NET_CHANNEL_INVALID("not connected"),
        IPC_DISCONNECT("service disconnected"),
        RC_CONN_ACK_TIMEOUT("connect timed out"),
        RC_CONN_USER_OR_PASSWD_ERROR("wrong user or token"),
        RC_CONN_SERVER_UNAVAILABLE("server unavailable"),
        RC_CONN_NOT_AUTHRORIZED("not authorised"),
        UNKNOWN("unknown");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
