/*
 * Holds one account's credentials (name and password) plus a token and fake_id as a serializable
 * bean with no validation. The four constants are key strings equal to the field names.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

public class WXUser implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String NAME = "name";
	public static final String PSWD = "pswd";
	public static final String TOKEN = "token";
	public static final String FAKE_ID = "fake_id";
	
	private String name;
	private String pswd;
	/**
	 * Set only through setToken; nothing here derives it from name or pswd.
	 */
	private String token;
	private String fake_id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFake_id() {
		return fake_id;
	}

	public void setFake_id(String fake_id) {
		this.fake_id = fake_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

}
