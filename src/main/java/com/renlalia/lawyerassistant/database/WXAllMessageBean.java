/*
 * Maps one row of wy_wxallmessage_cache through the aframe @Table and @Id annotations, with one
 * private field per column, a get/set pair for each field, and no logic. Accessor names keep the
 * underscores of the field names, so renaming a field means renaming both of its accessors. The
 * bean holds the same message columns as WXNewMessageBean plus play_length, and has no count.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

/**
 * One cached public-account message, kept under the account name it was received for.
 */
@Table(name = "wy_wxallmessage_cache")
public class WXAllMessageBean {

	@Id(column = "id")
	private int id;
	/**
	 * msgid and date_time are longs, so an id or time held as text must be converted before it is
	 * passed to these setters.
	 */
	private long msgid;
	private String fakeid;
	private String nick_name;
	private long date_time;
	private String content;
	private int type;
	private int play_length;
	private String name;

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

	public int getPlay_length() {
		return play_length;
	}

	public void setPlay_length(int play_length) {
		this.play_length = play_length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
