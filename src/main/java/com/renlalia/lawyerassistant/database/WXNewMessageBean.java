/*
 * Maps one row of wy_wxnewmessage_cache through the aframe @Table and @Id annotations, with a
 * get/set pair for each private field and no logic. It repeats the message columns of
 * WXAllMessageBean without play_length, and adds count. Accessor names keep the underscores of the
 * fields, so a renamed field means renaming its pair too.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

/**
 * The list entry of one fan under one account name: the latest message and the unread count.
 */
@Table(name = "wy_wxnewmessage_cache")
public class WXNewMessageBean {

	@Id(column = "id")
	private int id;
	private long msgid;
	private String fakeid;
	private String nick_name;
	private long date_time;
	private String content;
	private int type;
	private String name;
	/**
	 * Stored exactly as given; nothing here increments it or keeps it from going negative.
	 */
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
