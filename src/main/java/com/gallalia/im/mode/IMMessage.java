/*
 * Serializable record for one chat message: an IMMessageContent payload, target and sender ids,
 * conversation type, direction, send and receive times, read and send statuses, and an int message
 * id. equals treats the message id as the whole identity. Nested enums pair each direction, status
 * and content kind with an int code read through getValue.
 */
package com.gallalia.im.mode;

import java.io.Serializable;

public class IMMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private IMMessageContent msgContent;
	/**
	 * Content kind is set only through setType and is not derived from msgContent.
	 */
	private MessageType Type;
	private IMDirection direction;
	private long sendTime;
	private long receiveTime;
	private String extra;
	private ReceiveStatus receiveStatus;
	private SendStatus sendStatus;
	private String targetId;
	private String senderId;
	/**
	 * Defaults to 0, and it is the only field that equals looks at.
	 */
	private int messageId;
	private IMConversation.IMConversationType conversationType;

	@Override
	public boolean equals(Object o) {
		return this == o ? true : !(o instanceof IMMessage) ? false : getMessageId() == ((IMMessage) o).getMessageId();
	}

	/**
	 * Leaves msgContent null, so supply the payload later with setMsgContent.
	 */
	public IMMessage(String targetid, IMConversation.IMConversationType conversationType) {
		this(targetid, conversationType, null);
	}

	public IMMessage(String targetid, IMConversation.IMConversationType conversationType, IMMessageContent msgContent) {
		this.targetId = targetid;
		this.msgContent = msgContent;
		this.conversationType = conversationType;
	}

	public void setConversationType(IMConversation.IMConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public IMConversation.IMConversationType getConversationType() {
		return conversationType;
	}

	public void setDirection(IMDirection direction) {
		this.direction = direction;
	}

	public IMDirection getDirection() {
		return direction;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMsgContent(IMMessageContent msgContent) {
		this.msgContent = msgContent;
	}

	public IMMessageContent getMsgContent() {
		return msgContent;
	}

	public void setReceiveStatus(ReceiveStatus receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public ReceiveStatus getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSendStatus(SendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public SendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setType(MessageType type) {
		Type = type;
	}

	public MessageType getType() {
		return Type;
	}

	public enum ReceiveStatus {
		/**
		 * READED carries 1 and UNREAD carries 0, so ordinal() and getValue disagree here.
		 */
		READED(1), UNREAD(0);

		private int staus;

		ReceiveStatus(int staus) {
			this.staus = staus;
		}

		public int getValue() {
			return staus;
		}

		/**
		 * Enum constants are single shared instances, so this changes the code for every holder of
		 * that constant in the process. The setStaus methods below work the same way.
		 */
		public void setStaus(int staus) {
			this.staus = staus;
		}
	}

	public enum SendStatus {
		/**
		 * Declaration order differs from code order: FAILED comes first with 20, while SENDING has
		 * 10. Compare by getValue, not by ordinal() or compareTo.
		 */
		FAILED(20), READ(50), RECEIVED(40), SENDING(10), SENT(30), DESTROYED(60);

		private int staus;

		SendStatus(int status) {
			staus = status;
		}

		public int getValue() {
			return staus;
		}

		public void setStaus(int staus) {
			this.staus = staus;
		}
	}

	public enum IMDirection {
		/**
		 * SEND maps to 0 and RECEIVE to 1, which matches their ordinals.
		 */
		SEND(0), RECEIVE(1);

		private int staus;

		IMDirection(int staus) {
			this.staus = staus;
		}

		public int getValue() {
			return staus;
		}

		public void setStaus(int staus) {
			this.staus = staus;
		}

	}

	public enum MessageType {

		/**
		 * Codes 0 to 9 follow declaration order, so each code equals its ordinal unless setStaus
		 * changes it.
		 */
		TextType(0),
		ImageType(1),
		LocationType(2),
		VoiceType(3),
		VideoType(4),
		RichTextType(5),
		FileType(6),
		RequestRespondType(7),
		CmdType(8),
		QuotationType(9);

		private int staus;

		MessageType(int staus) {
			this.staus = staus;
		}

		public int getValue() {
			return staus;
		}

		public void setStaus(int staus) {
			this.staus = staus;
		}
	}

}
