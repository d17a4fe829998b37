/*
 * Holds one channel's display settings (position index, title, url, enabled flag and name) as a
 * plain mutable bean with no validation or derived state. It also defines five channel identifier
 * string constants and a TITLE key constant.
 */
package com.renlalia.lawyerassistant.entity;

public class ChannelInfo {
	/**
	 * These constants are not read by any method here; the name field is a separate free-form
	 * value that setName stores as given.
	 */
	public final static String FIND_LAW = "findlaw";
	public final static String LAW_ONLINE = "lawonline";
	public final static String LAW_SERVICE = "lawservice";
	public final static String LAW_MARKE = "lawmarke";
	public final static String LAW_TIME = "lawtime";

	public final static String TITLE = "title";

	private int index;
	private String title;
	private String url;
	private boolean enabled;
	private String name;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
