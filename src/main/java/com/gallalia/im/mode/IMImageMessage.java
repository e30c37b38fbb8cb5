/*
 * Image message content with a thumbnail URL, a local path, a remote URL and an extra string.
 * encode sends the thumbnail, the remote URL and the extra; localUrl is kept on the object but
 * never encoded.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMImageMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String thumbUrl;
	private String localUrl;
	private String remoteUrl;
	private String extra;

	/**
	 * Leaves remoteUrl and extra null. The four-argument form takes remoteUrl before localUrl, so
	 * keep the argument order in mind.
	 */
	public IMImageMessage(String thumbUrl, String localUrl) {
		this(thumbUrl, null, localUrl, null);
	}

	public IMImageMessage(String thumbUrl, String remoteUrl, String localUrl, String extra) {
		super();
		this.thumbUrl = thumbUrl;
		this.remoteUrl = remoteUrl;
		this.localUrl = localUrl;
		this.extra = extra;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("content", thumbUrl);
		map.put("imageUrl", remoteUrl);
		map.put("extra", extra);
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
