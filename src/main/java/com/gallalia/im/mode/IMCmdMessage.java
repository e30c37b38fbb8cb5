/*
 * Message content holding a command name and its data string, both settable after construction,
 * and turned into JSON bytes by encode.
 */
package com.gallalia.im.mode;

import com.google.gson.Gson;

import java.util.HashMap;

public class IMCmdMessage extends IMMessageContent {

	private static final long serialVersionUID = 1L;
	private String cmdName;
	private String cmdData;

	public IMCmdMessage(String cmdName, String cmdData) {
		super();
		this.cmdName = cmdName;
		this.cmdData = cmdData;
	}

	public void setCmdData(String cmdData) {
		this.cmdData = cmdData;
	}

	public String getCmdData() {
		return cmdData;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	public String getCmdName() {
		return cmdName;
	}

	@Override
	byte[] encode() {
		HashMap<String, String> map = new HashMap<>();
		map.put("cmdName", cmdName);
		map.put("cmdData", cmdData);
		String content = new Gson().toJson(map);
		return content.getBytes();
	}

}
