/*
 * Plain text message content: a content string and an extra string, serialized to JSON bytes.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMTextMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;

	private String content;

	private String extra;

	public IMTextMessage(String content, String extra) {
		super();
		this.content = content;
		this.extra = extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("content", content);
		map.put("extra", extra);
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
