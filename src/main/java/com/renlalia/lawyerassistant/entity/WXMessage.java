/*
 * Holds one chat message (sender ids and name, timestamp, type code, text or file path, voice
 * length, sending flag and count) as a serializable bean. compare puts a list in time order using
 * MessageDateComparator, which reads date_time.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class WXMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	// type 文本1 图片2 语音3 视频62
	public static final int TEXTTYPE = 1;
	public static final int IMAGETYPE = 2;
	public static final int VOICETYPE = 3;
	public static final int VEDIOTYPE = 62;

	private long id;
	private String fakeid;
	private String nick_name;
	/**
	 * The sort key used by compare; the separate time string plays no part in ordering.
	 */
	private long date_time;
	private int type;
	private String content;
	private String time;
	private String filepath;
	private String headurl;
	private int play_length;
	private boolean sending;
	private int count;

	/**
	 * Sorts the given list in place, earliest date_time first, and returns the same list instance;
	 * a null list throws NullPointerException from Collections.sort.
	 */
	public static ArrayList<WXMessage> compare(ArrayList<WXMessage> list) {
		Collections.sort(list, new MessageDateComparator());
		return list;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFakeid() {
		return fakeid;
	}

	public void setFakeid(String fakeid) {
		this.fakeid = fakeid;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public long getDate_time() {
		return date_time;
	}

	public void setDate_time(long date_time) {
		this.date_time = date_time;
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

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public int getPlay_length() {
		return play_length;
	}

	public void setPlay_length(int play_length) {
		this.play_length = play_length;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
