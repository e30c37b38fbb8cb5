/*
 * Holds a rich-text card (title, content, image address, link, extra) and encode writes the five
 * as one JSON object of strings with Gson, returning its bytes in the platform's default charset.
 * A null field leaves its key out, since Gson drops null map values by default.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMRichTextMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String imageUrl;
	private String url;
	private String extra;

	public IMRichTextMessage(String title, String content, String imageUrl, String url, String extra) {
		super();
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.url = url;
		this.extra = extra;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("title", title);
		map.put("content", content);
		// The image address goes out under the key imageUri, not imageUrl, so whoever reads these
		// bytes must look for that key.
		map.put("imageUri", imageUrl);
		map.put("url", url);
		map.put("extra", extra);
		// This local shadows the content field, which is already in the map; from here on content
		// is the JSON text.
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
