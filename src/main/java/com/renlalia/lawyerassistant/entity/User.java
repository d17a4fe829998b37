/*
 * Holds a login account (channel, login name and password) plus optional cloud and lawtime profile
 * objects, built from JSON or set through setters. jsonParse turns a JSONObject into a User by
 * serialising it to text and parsing that with JsonUtils. Each profile can be set either as an
 * object or from a JSON string.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

import com.renlalia.aframe.json.JsonUtils;

import org.json.JSONObject;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private CloudUser cloudUser;
	private LawTimeUser lawtimeUser;
	/**
	 * Key strings equal to the channel, loginname and loginpswd field names.
	 */
	public static final String CHANNEL = "channel";
	public static final String LOGINNAME = "loginname";
	public static final String LOGINPSWD = "loginpswd";

	private String channel;
	private String loginname;
	private String loginpswd;

	/**
	 * Returns null for a null object; otherwise the result depends on JsonUtils matching the
	 * object's keys to User properties.
	 */
	public static User jsonParse(JSONObject obj) {
		return obj == null ? null : JsonUtils.parseObject(obj.toString(),
				User.class);
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public CloudUser getCloudUserInfo() {
		return cloudUser;
	}

	public void setCloudUser(CloudUser cloudUserInfo) {
		this.cloudUser = cloudUserInfo;
	}

	/**
	 * Parses a JSON string into CloudUser, replacing any object stored by setCloudUser.
	 */
	public void setCloudUserInfo(String info) {
		this.cloudUser = JsonUtils.parseObject(info, CloudUser.class);
	}

	public LawTimeUser getLawtimeInfo() {
		return lawtimeUser;
	}

	public void setLawtimeUser(LawTimeUser lawtimeInfo) {
		this.lawtimeUser = lawtimeInfo;
	}

	/**
	 * Parses a JSON string into LawTimeUser, replacing any object stored by setLawtimeUser.
	 */
	public void setLawtimeInfo(String info) {
		this.lawtimeUser = JsonUtils.parseObject(info, LawTimeUser.class);
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getLoginpswd() {
		return loginpswd;
	}

	public void setLoginpswd(String loginpswd) {
		this.loginpswd = loginpswd;
	}

}
