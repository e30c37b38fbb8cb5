/*
 * Holds a voice clip's address, length and extra, all fixed at construction, and encodes them as a
 * JSON object for sending.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMVoiceMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String url;
	private int duration;
	private String extra;

	public IMVoiceMessage(String url, int duration, String extra) {
		super();
		this.url = url;
		this.duration = duration;
		this.extra = extra;
	}

	public String getUrl() {
		return url;
	}

	public int getDuration() {
		return duration;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		// The address is sent under the key content, and the duration as a string: 12 becomes
		// "12".
		map.put("content", url);
		map.put("duration", String.valueOf(duration));
		map.put("extra", extra);
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
