/*
 * Declares conversation operations, each addressed by a conversation type and target id, except
 * the list and clear-all calls, which take a type or nothing. Every method returns void and
 * reports through an onResultCallback or onOptionCallback.
 */
package com.gallalia.im;

import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;

import java.util.List;

public interface IMConversationManager {
    void getConversationNotificationStatus(IMConversation.IMConversationType conversationType, String targetId, onResultCallback<IMConversation.IMConversationNotificationStatus> callback);

    void removeConversation(IMConversation.IMConversationType conversationType, String targetId, onOptionCallback callback);

    /**
     * Takes the new status and delivers an IMConversationNotificationStatus through the callback,
     * the same type that getConversationNotificationStatus yields.
     */
    void setConversationNotificationStatus(IMConversation.IMConversationType conversationType, String targetId, IMConversation.IMConversationNotificationStatus notificationStatus, onResultCallback<IMConversation.IMConversationNotificationStatus> callback);

    void getConversation(IMConversation.IMConversationType conversationType, String targetId, onResultCallback<IMConversation> callback);

    /**
     * The outcome comes back as a Boolean through the callback.
     */
    void setConversationToTop(IMConversation.IMConversationType conversationType, String targetId, boolean isTop, onResultCallback<Boolean> callback);

    void clearConversation(IMConversation.IMConversationType conversationType, String targetId, onOptionCallback callback);

    /**
     * One overload filters by conversation type and the next has no filter.
     */
    void getConversationList(IMConversation.IMConversationType conversationType, onResultCallback<List<IMConversation>> callback);

    void getConversationList(onResultCallback<List<IMConversation>> callback);

    void clearAllConversations(IMConversation.IMConversationType conversationType, onOptionCallback callback);
}
