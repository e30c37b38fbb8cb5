// Stand-in for the IM cloud itself (the service behind io.rong.imlib.RongIMClient), which can't be
// reached: it lives in this process. It takes a connect token only when the backend stand-in
// (BackendServer, GET /users/rctoken) issued it, and connects the user it was issued to. It
// keeps each user's conversations and messages (as the cloud and the phone's local store would),
// hands a sent message to every recipient's store and, when the recipient is connected in this
// process, to its receive listener. Group members come from the groups each user joins or syncs.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.obrenia.taoquanzi.backend.BackendServer;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongCloud {

    /** One user's conversations and messages. */
    static class Store {
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
    }

    private static final Map<String, Store> stores = new HashMap<>();
    private static final Map<String, RongIMClient> clients = new HashMap<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    private static final Map<String, String> groupNames = new HashMap<>();
    private static int lastMessageId = 0;

    private RongCloud() {
    }

    /** Forgets every user, message, group and connection (a fresh cloud). */
    public static synchronized void reset() {
        stores.clear();
        clients.clear();
        groupMembers.clear();
        groupNames.clear();
        lastMessageId = 0;
    }

    /** The user the backend issued this chat token to, or null when it never issued it. */
    static String userIdOf(String token) {
        return token == null ? null : BackendServer.userForRcToken(token);
    }

    /** The one client a user has in this process. */
    static synchronized RongIMClient clientOf(String userId) {
        RongIMClient client = clients.get(userId);
        if (client == null) {
            client = new RongIMClient(userId);
            clients.put(userId, client);
        }
        return client;
    }

    static Store store(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    static Conversation conversation(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        Store store = store(userId);
        Conversation conversation = store.conversations.get(key(type, targetId));
        if (conversation == null && create) {
            conversation = new Conversation(type, targetId);
            if (type == Conversation.ConversationType.GROUP) {
                conversation.setConversationTitle(groupNames.get(targetId));
            }
            store.conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** Stores a message in a user's own store and makes it the conversation's latest. */
    static Message keep(String userId, Conversation.ConversationType type, String targetId, String senderId,
                        Message.MessageDirection direction, MessageContent content, long time) {
        Message message = new Message(++lastMessageId, type, targetId, senderId, direction, content, time);
        store(userId).messages.add(message);
        conversation(userId, type, targetId, true).setLatest(message);
        return message;
    }

    /**
     * Sends a stored outgoing message to its recipients: each gets an own copy in its store, an
     * unread count one higher and, when connected, the message at its receive listener.
     * Returns null when delivered, else the reason it was refused.
     */
    static synchronized RongIMClient.ErrorCode deliver(Message sent) {
        String sender = sent.getSenderUserId();
        List<String> recipients = new ArrayList<>();
        if (sent.getConversationType() == Conversation.ConversationType.GROUP) {
            Set<String> members = groupMembers.get(sent.getTargetId());
            if (members == null || !members.contains(sender)) {
                return RongIMClient.ErrorCode.NOT_IN_GROUP;
            }
            recipients.addAll(members);
            recipients.remove(sender);
        } else {
            recipients.add(sent.getTargetId());
        }
        for (String recipient : recipients) {
            // In a private chat the receiver's conversation is with the sender; in a group it is the group.
            String target = sent.getConversationType() == Conversation.ConversationType.GROUP ? sent.getTargetId() : sender;
            Message received = keep(recipient, sent.getConversationType(), target, sender,
                    Message.MessageDirection.RECEIVE, sent.getContent().copy(), sent.getSentTime());
            received.setReceivedTime(System.currentTimeMillis());
            Conversation conversation = conversation(recipient, sent.getConversationType(), target, true);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            if (sent.getConversationType() != Conversation.ConversationType.GROUP
                    && sent.getContent().getUserInfo() != null && sent.getContent().getUserInfo().getName() != null) {
                conversation.setConversationTitle(sent.getContent().getUserInfo().getName());
            }
            RongIMClient client = clients.get(recipient);
            if (client != null && client.isConnected()) {
                client.received(received);
            }
        }
        return null;
    }

    static Message find(String userId, int messageId) {
        for (Message message : store(userId).messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    /** The messages of one conversation, newest first. */
    static List<Message> messagesOf(String userId, Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : store(userId).messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(0, message);
            }
        }
        return list;
    }

    /** After messages went away: the conversation's latest is the newest left, unread the unread left. */
    static void recount(String userId, Conversation conversation) {
        List<Message> left = messagesOf(userId, conversation.getConversationType(), conversation.getTargetId());
        conversation.setLatest(left.isEmpty() ? null : left.get(0));
        int unread = 0;
        for (Message message : left) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                unread++;
            }
        }
        conversation.setUnreadMessageCount(unread);
    }

    static void removeMessages(String userId, Conversation.ConversationType type, String targetId) {
        Iterator<Message> it = store(userId).messages.iterator();
        while (it.hasNext()) {
            Message message = it.next();
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                it.remove();
            }
        }
    }

    static void join(String userId, String groupId, String groupName) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groupMembers.put(groupId, members);
        }
        members.add(userId);
        if (groupName != null) {
            groupNames.put(groupId, groupName);
        }
    }

    static void quit(String userId, String groupId) {
        Set<String> members = groupMembers.get(groupId);
        if (members != null) {
            members.remove(userId);
        }
    }

    /** The groups a user is in now. */
    static List<String> groupsOf(String userId) {
        List<String> groups = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : groupMembers.entrySet()) {
            if (entry.getValue().contains(userId)) {
                groups.add(entry.getKey());
            }
        }
        return groups;
    }
}
