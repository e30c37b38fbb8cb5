/*
 * Holds a shared location's coordinates, place name, content and extra text, and encode writes all
 * five as one JSON object of strings with Gson and returns its bytes in the platform's default
 * charset. Latitude and longitude go out as their decimal text, so 31.2 becomes "31.2" rather than
 * a JSON number. A null field leaves its key out, since Gson drops null map values by default.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A shared place: coordinates, the place's name (poi) and, as content, the address of its map
 * picture.
 */
public class IMLocationMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private double latitude;
	private double longitude;
	private String poi;
	private String content;
	private String extra;

	public IMLocationMessage(double latitude, double longitude, String poi, String content, String extra) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.poi = poi;
		this.content = content;
		this.extra = extra;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPoi() {
		return poi;
	}

	public String getContent() {
		return content;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("latitude", String.valueOf(latitude));
		map.put("longitude", String.valueOf(longitude));
		map.put("poi", poi);
		map.put("content", content);
		map.put("extra", extra);
		// This local shadows the content field, which was already put in the map above; from here
		// on content is the JSON text.
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
