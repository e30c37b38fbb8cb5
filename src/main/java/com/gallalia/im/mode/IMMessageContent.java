/*
 * Serializable base for message payloads: each subclass must implement the package-private encode
 * for its byte form, and any payload may carry a Userinfo.
 */
package com.gallalia.im.mode;

import java.io.Serializable;

public abstract class IMMessageContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] data;

	private Userinfo info;

	abstract byte[] encode();

	public void setInfo(Userinfo info) {
		this.info = info;
	}

	public Userinfo getInfo() {
		return info;
	}

}
