/*
 * Holds one chat message for display: the ids of the message and the users, text content, time and
 * photo, plus the image fields and the flags that track a message while it is being sent. It has
 * no logic; only the setters change its fields.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

public class Chat implements Serializable{

	/**
	 * Kept fixed so that serialized instances stay readable; if fields change without updating it,
	 * older serialized data may fail to deserialize.
	 */
	private static final long serialVersionUID = 1000000000000000009L;
	private String id;
	private String uid;
	private String content;
	private String time;
	private String photo;
	private String utypeid;
	private String userid;
	/**
	 * Defaults to 0 when setContenttype is never called.
	 */
	private int contenttype=0;
	private String thumbnail;//缩略图URL
	private String original;//原图URL
	/**
	 * Stored as text, not as a number, so callers format and parse the percentage themselves.
	 */
	private String persent;//发送百分比
	private boolean issending=false;//是否正在发送...
	/**
	 * No initializer, so it defaults to false, like issending and islocal.
	 */
	private boolean sendByself; //是否是我发的
	private boolean islocal=false;//是否是本地图片

	private String path;//图片地址

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isIssending() {
		return issending;
	}

	public void setIssending(boolean issending) {
		this.issending = issending;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUtypeid() {
		return utypeid;
	}

	public void setUtypeid(String utypeid) {
		this.utypeid = utypeid;
	}

	public int getContenttype() {
		return contenttype;
	}

	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getPersent() {
		return persent;
	}

	public void setPersent(String persent) {
		this.persent = persent;
	}

	public boolean isIslocal() {
		return islocal;
	}

	public void setIslocal(boolean islocal) {
		this.islocal = islocal;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSendByself() {
		return sendByself;
	}

	public void setSendByself(boolean sendByself) {
		this.sendByself = sendByself;
	}
}
