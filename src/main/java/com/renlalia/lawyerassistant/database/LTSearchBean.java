/*
 * Maps rows of wy_ltsearch_cache through the aframe @Table and @Id annotations, with one private
 * field per column, plain getters and setters, and no logic. It has the same columns as SearchBean
 * except grade and lives in its own table, so each product's search history stays separate.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

/**
 * One saved search: the area and skill searched for, the text shown for it and when it was last
 * used (milliseconds).
 */
@Table(name = "wy_ltsearch_cache")
public class LTSearchBean {

	@Id(column = "id")
	private int id;
	private String areacode;
	private String sid;
	private String search;
	/**
	 * Held as a long, so a value from System.currentTimeMillis fits without truncation.
	 */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
