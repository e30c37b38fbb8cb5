// Stand-in for the IM cloud SDK's stored message (io.rong.imlib.model.Message), which is not
// served. Each user holds an own copy of a message, with an own id, as a local message store would.
package io.rong.imlib.model;

public class Message {

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageDirection messageDirection;
    private ReceivedStatus receivedStatus;
    private SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;
    private MessageContent content;

    /**
     * The real SDK builds messages with Message.obtain(targetId, type, content) and has the local
     * store assign the id; in this stub the caller supplies the id, sender and time directly.
     */
    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageDirection messageDirection, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.messageDirection = messageDirection;
        this.content = content;
        this.sentTime = sentTime;
        this.receivedStatus = new ReceivedStatus(messageDirection == MessageDirection.SEND ? 1 : 0);
        this.sentStatus = messageDirection == MessageDirection.SEND ? SentStatus.SENDING : SentStatus.RECEIVED;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return content == null ? null : content.getObjectName();
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED
    }

    /** Receive flags as a bit set; bit 1 is 'read'. */
    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * Only the read bit is decoded in this stub; the real ReceivedStatus also offers setRead
         * and reads further flag bits, such as listened and downloaded.
         */
        public boolean isRead() {
            return (flag & 1) == 1;
        }
    }
}
