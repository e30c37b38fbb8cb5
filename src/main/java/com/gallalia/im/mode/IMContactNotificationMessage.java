/*
 * Holds the five string fields of a contact notification, set once in the constructor, and encodes
 * them as a flat JSON object for sending.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A contact request or answer: the operation, who it comes from, whom it is for, and its note.
 */
public class IMContactNotificationMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String opteration;
	private String sourceId;
	private String targetId;
	private String message;
	private String extra;

	public IMContactNotificationMessage(String opteration, String sourceId, String targetId, String message, String extra) {
		super();
		this.opteration = opteration;
		this.sourceId = sourceId;
		this.targetId = targetId;
		this.message = message;
		this.extra = extra;
	}

	public String getOpteration() {
		return opteration;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		// Keys on the wire differ from the field names: opteration is sent as operation, sourceId
		// as sourceUserId and targetId as targetUserId.
		map.put("operation", opteration);
		map.put("sourceUserId", sourceId);
		map.put("targetUserId", targetId);
		map.put("message", message);
		map.put("extra", extra);
		// By default Gson leaves out map entries whose value is null, so unset fields are absent
		// from the JSON rather than written as null.
		String content = new Gson().toJson(map);
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return content.getBytes();
	}

}
