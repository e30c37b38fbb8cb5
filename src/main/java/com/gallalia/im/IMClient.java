/*
 * Declares the client-side contract of the messaging module: one object that holds the notifier,
 * the file and database caches, the conversation, message and group managers, the current user and
 * the user-info proxy. It also exposes connection, friend, blacklist, quiet-hours and unread-count
 * operations. Every method that takes a callback returns void, so its outcome arrives through the
 * onResultCallback, onOptionCallback or onConnectCallback passed in. The connection-status and
 * error-code enums each map a constant to an integer code.
 */
package com.gallalia.im;

import com.gallalia.im.cache.IMDbCacheManager;
import com.gallalia.im.cache.IMFileCacheManager;
import com.gallalia.im.callback.InfoProxyListener;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.callback.onConnectionStatusListener;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onReceiveMessageListener;
import com.gallalia.im.callback.onReceivePushMessageListener;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.IMNotifier;

public interface IMClient {
    void init();

    void setIMNoitifier(IMNotifier imNotifier);

    IMNotifier getIMNotifier();

    void setFileCacheManager(IMFileCacheManager fileCacheManager);

    IMFileCacheManager getFileCacheManager();

    void setDbCacheManager(IMDbCacheManager dbCacheManager);

    IMDbCacheManager getDbCacheManager();

    void setConversationManager(IMConversationManager conversationManager);

    IMConversationManager getConversationManager();


    void setUserInfo(Userinfo userInfo);

    Userinfo getUserInfo();

    void setConnectionStatusListener(onConnectionStatusListener listener);

    void onLogout(final onOptionCallback onOptionCallback);

    void disconnect();

    IMMessageManager getMessageManager();

    String getCurrentUserid();

    IMConnectStatus getConnectStatus();

    IMGroupManager getGroupManager();

    void serUserInfoProxy(InfoProxyListener proxy);

    InfoProxyListener getUserInfoProxy();

    /**
     * Page listeners are removed by passing the same listener instance back, unlike the keyed
     * listeners below.
     */
    void registPageMessageListener(onReceiveMessageListener listener);

    void unRegisterPageMessageListener(onReceiveMessageListener listener);

    /**
     * Listeners are keyed by conversation type and target id, and unRegisterMessageListener takes
     * that same pair, not the listener, to remove one.
     */
    void registMessageListener(IMConversation.IMConversationType conversationType, String targetId, onReceiveMessageListener listener);

    void unRegisterMessageListener(IMConversation.IMConversationType conversationType, String targetId);

    /**
     * The three overloads give a total across everything, across the given conversation types, or
     * for one conversation, each delivered as an Integer through the callback.
     */
    void getTotalUnreadCount(onResultCallback<Integer> onResultCallback);

    void getTotalUnReadCount(IMConversation.IMConversationType[] conversationTypes, onResultCallback<Integer> onResultCallback);

    void getTotalUnReadCount(IMConversation.IMConversationType conversationType, String targetId, onResultCallback<Integer> onResultCallback);

    void registUnReadCountChangeListener(onUnreadCountChangeListener unReadCountChangeListener);

    void unRegisterUnReadCountChangeListener(onUnreadCountChangeListener unReadCountChangeListener);

    void addFriend(String userID, String message, onResultCallback<String> onResultCallback);

    void acceptFriend(String userID, onResultCallback<String> onResultCallback);

    void refuseFriend(String userID, String message, onResultCallback<String> onResultCallback);

    void delFriend(String userID, onResultCallback<String> onResultCallback);


    void addMemberToBlacklist(String userID, onOptionCallback onOptionCallback);

    void removeFromBlacklist(String userID, onOptionCallback onOptionCallback);

    void getBlackList(onResultCallback<String[]> callback);

    /**
     * Quiet hours are set as a start-time string plus a span in minutes, and
     * getNotificationQuietHours hands them back as a String array.
     */
    void setNotificationQuietHours(String startTime, int spanMinutes, onOptionCallback callback);

    void removeNotificationQuietHours(onOptionCallback callback);

    void getNotificationQuietHours(onResultCallback<String[]> callback);

    void distributeUnreadCount(long unreadCount);

    void clearNotifications();

    void setonReceivePushMessageListener(onReceivePushMessageListener pushMessageListener);

    /**
     * The connection result is reported through onConnectCallback rather than returned.
     */
    void connect(String token, String userId, String phonenumber, onConnectCallback onConnectCallback);

    void setDebug(boolean debug);

    /**
     * Takes no token or user id, unlike connect.
     */
    void reconnect(onConnectCallback callback);

    void clearMessageUnreadStatus(IMConversation.IMConversationType conversationType, String targetId, onOptionCallback callback);


    /**
     * 连接状态
     */
    public enum IMConnectStatus {


        /**
         * Codes run from 0 to 6 in declaration order.
         */
        CONNECTED(0),

        CONNECTING(1),

        DISCONNECTED(2),

        KICKED_OFFLINE_BY_OTHER_CLIENT(3),

        NETWORK_UNAVAILABLE(4),

        SERVER_INVALID(5),

        TOKEN_INCORRECT(6);

        /**
         * The integer code returned by getValue, set from the constructor argument.
         */
        private int status;

        IMConnectStatus(int status) {
            this.status = status;
        }

        public int getValue() {
            return status;
        }

        /**
         * Each enum constant is one shared instance, so calling this changes what getValue returns
         * for every user of that constant.
         */
        public void setStaus(int status) {
            this.status = status;
        }
    }

    /**
     * 连接错误状态
     */
    public enum IMErrorCode {
        /**
         * Codes run from 100 to 112 in declaration order, from ERROR_CLIENT_NOT_INIT to UNKNOWN.
         */
        ERROR_CLIENT_NOT_INIT(100),

        ERROR_DATABASE_ERROR(101),

        ERROR_INVALID_PARAMETER(102),

        ERROR_NO_CHANNEL(103),

        FORBIDDEN_IN_GROUP(104),

        NOT_IN_GROUP(105),

        RC_CONN_ACK_TIMEOUT(106),

        RC_CONN_NOT_AUTHRORIZED(107),

        RC_CONN_SERVER_UNAVAILABLE(108),

        RC_CONN_USER_OR_PASSWD_ERROR(109),

        RC_MSG_RESP_TIMEOUT(110),

        REJECTED_BY_BLACKLIST(111),
        UNKNOWN(112);

        private int status;

        IMErrorCode(int status) {
            this.status = status;
        }

        public int getValue() {
            return status;
        }

        /**
         * Changes the code on the shared constant, as setStaus does in IMConnectStatus.
         */
        public void setStaus(int status) {
            this.status = status;
        }
    }
}
