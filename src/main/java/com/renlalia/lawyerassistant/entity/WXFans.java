/*
 * Plain serializable bean holding one follower entry: a fake_id, a nickname and a numeric message
 * id, with no validation or derived fields.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

public class WXFans implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fake_id;
	private String nick_name;
	/**
	 * Defaults to 0 until setMessageid runs.
	 */
	private long messageid;

	public String getFake_id() {
		return fake_id;
	}

	public void setFake_id(String fake_id) {
		this.fake_id = fake_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public long getMessageid() {
		return messageid;
	}

	public void setMessageid(long messageid) {
		this.messageid = messageid;
	}

}
