/*
 * Quoted-message content with a content string and an extra string, turned into JSON bytes by
 * encode.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMQuotationMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String content;
	private String extra;

	public IMQuotationMessage(String content, String extra) {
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
