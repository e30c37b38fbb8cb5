/*
 * Holds one row of the conversation list as a mutable bean filled through setters. Notification
 * status, receive and send status, the times, the sender and top have setters only, so this class
 * never reads them back. The class is Serializable, so serializing fails if any field's class,
 * including latestMessage's IMMessageContent, is not serializable.
 */
package com.gallalia.im.mode;

import java.io.Serializable;

/**
 * One entry of the conversation list: the peer (a user or a group) with its newest message, unread
 * count and the user's top and notification choices for it.
 */
public class IMConversation implements Serializable {

	private static final long serialVersionUID = 1L;

	private IMConversationType type;
	/**
	 * Id of the user or group; together with type it identifies the conversation.
	 */
	private String targetId;
	private String title;
	/**
	 * Content of the newest message; latestMessageId holds that message's numeric id.
	 */
	private IMMessageContent latestMessage;
	/**
	 * Stays 0 until set.
	 */
	private int latestMessageId;
	private IMConversationNotificationStatus notificationStatus;
	private IMMessage.ReceiveStatus receiveStatus;
	/**
	 * receiveTime and sendTime are plain longs, stored as given with no unit checked.
	 */
	private long receiveTime;
	private String senderId;
	private String senderName;
	private IMMessage.SendStatus sendstatus;
	private long sendTime;
	/**
	 * Defaults to false, meaning not pinned, until setTop is called.
	 */
	private boolean top;
	/**
	 * Stored as given, with no check against negative values; getUnreadMessageCount returns
	 * exactly what was last set.
	 */
	private int unreadMessageCount;

	public void setType(IMConversationType type) {
		this.type = type;
	}

	public IMConversationType getType() {
		return type;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setLatestMessage(IMMessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}

	public IMMessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessageId(int latestMessageId) {
		this.latestMessageId = latestMessageId;
	}

	public int getLatestMessageId() {
		return latestMessageId;
	}

	public void setNotificationStatus(IMConversationNotificationStatus notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	public void setReceiveStatus(IMMessage.ReceiveStatus receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSendstatus(IMMessage.SendStatus sendstatus) {
		this.sendstatus = sendstatus;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	/**
	 * Single is a one-to-one chat, Group a group chat, System notices from the service.
	 */
	public enum IMConversationType {
		Single, Group, System
	}

	/**
	 * Nothing in this class reads the status back; it is only stored through
	 * setNotificationStatus.
	 */
	public enum IMConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

}
