/*
 * A sender card whose three fields are set only by the constructor; with no setters, changing a
 * name means building a new Userinfo.
 */
package com.gallalia.im.mode;

import java.io.Serializable;

/**
 * The sender card carried by a message: id, display name and avatar address.
 */
public class Userinfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String avatarUrl;

	public Userinfo(String userid, String username, String avatarUrl) {
		this.userid = userid;
		this.username = username;
		this.avatarUrl = avatarUrl;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

}
