// Stand-in for the IM cloud SDK's conversation entry (io.rong.imlib.model.Conversation), which is
// not served. The stand-in cloud keeps one per user and peer, and hands out snapshots of it.
package io.rong.imlib.model;

public class Conversation {

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private boolean top;
    private int unreadMessageCount;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private Message latest;
    private String senderUserName;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /** A copy that later changes to this entry don't reach. */
    public Conversation snapshot() {
        Conversation c = new Conversation(conversationType, targetId);
        c.conversationTitle = conversationTitle;
        c.top = top;
        c.unreadMessageCount = unreadMessageCount;
        c.notificationStatus = notificationStatus;
        c.latest = latest;
        c.senderUserName = senderUserName;
        return c;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setLatest(Message latest) {
        this.latest = latest;
        // The SDK's Conversation lets the sender name and latest message be set on their own. Here
        // the name always follows the latest message's user info and becomes null when that
        // message or its info is missing.
        if (latest != null && latest.getContent() != null && latest.getContent().getUserInfo() != null) {
            senderUserName = latest.getContent().getUserInfo().getName();
        } else {
            senderUserName = null;
        }
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public int getLatestMessageId() {
        return latest == null ? 0 : latest.getMessageId();
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return latest == null ? null : latest.getReceivedStatus();
    }

    public long getReceivedTime() {
        return latest == null ? 0 : latest.getReceivedTime();
    }

    public String getSenderUserId() {
        return latest == null ? null : latest.getSenderUserId();
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public Message.SentStatus getSentStatus() {
        return latest == null ? null : latest.getSentStatus();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
