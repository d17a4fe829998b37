/*
 * Represents one question in the P2P list as string fields plus a read flag, and is serializable
 * with version id 11. Assigning qid queries ReadCache through isLTP2pRead and stores the answer in
 * isRead. A later setRead overrides that answer, and a later setQid overrides setRead. setAsktime
 * keeps the StringUtils.formatTime result. province/city and sort1/sort2 each feed a combined addr
 * or sort, built once by the setter that runs while its partner is non-null and the combined field
 * is still null.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.database.ReadCache;

import java.io.Serializable;

/**
 * P2P问题列表
 * 
 */
public class LTQuestion3P2P implements Serializable
{

	private static final long serialVersionUID = 11L;

	private String qid; // 问题id
	private String uid; // 用户id
	private String title; // 题目
	private String province; // 省(提问问题所在省)
	private String city; // 城市
	private String sort1; // 业务类别
	private String sort2; // 业务类别
	private String asktime; // 时间
	private String addr;
	private String sort;
	private String leoid;
	/**
	 * Stays false until setQid reads it from ReadCache or setRead assigns it.
	 */
	private boolean isRead;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
		// Uses the P2P read lookup, not the public one. A fresh ReadCache.create() call happens on
		// each id assignment.
		isRead = ReadCache.create().isLTP2pRead(qid);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * Derives addr only while addr is null and city is non-null. City "B" then province "A" gives
	 * "A-B"; an empty province gives "B".
	 */
	public void setProvince(String province) {
		this.province = province;
		if (this.addr == null && this.city != null) {
			if (StringUtils.nullToEmpty(this.province).length() > 0
					&& StringUtils.nullToEmpty(this.city).length() > 0)
				this.addr = this.province + "-"
						+ this.city;
			else
				this.addr = StringUtils.nullToEmpty(this.province).length() > 0 ? this.province
						: this.city;
		}
	}

	public String getCity() {
		return city;
	}

	/**
	 * Joins city first, so province "A" followed by setCity("B") gives "B-A". A null province
	 * means no addr is built here.
	 */
	public void setCity(String city) {
		this.city = city;
		if (this.addr == null && this.province != null) {
			if (StringUtils.nullToEmpty(this.city).length() > 0
					&& StringUtils.nullToEmpty(this.province).length() > 0)
				this.addr = this.city + "-"
						+ this.province;
			else
				this.addr = StringUtils.nullToEmpty(this.city).length() > 0 ? this.city
						: this.province;
		}
	}

	public String getSort1() {
		return sort1;
	}

	/**
	 * Builds sort only while sort is null and sort2 is non-null. Both non-empty gives sort1-sort2,
	 * otherwise the non-empty one, or sort2 when both are empty.
	 */
	public void setSort1(String sort1) {
		this.sort1 = sort1;
		if (this.sort == null && this.sort2 != null) {
			if (StringUtils.nullToEmpty(this.sort1).length() > 0
					&& StringUtils.nullToEmpty(this.sort2).length() > 0)
				this.sort = this.sort1 + "-"
						+ this.sort2;
			else
				this.sort = StringUtils.nullToEmpty(this.sort1).length() > 0 ? this.sort1
						: this.sort2;
		}
	}

	public String getSort2() {
		return sort2;
	}

	/**
	 * Reverse join: setSort1("X") then setSort2("Y") gives "Y-X". setSort can still replace the
	 * result afterwards.
	 */
	public void setSort2(String sort2) {
		this.sort2 = sort2;
		if (this.sort == null && this.sort1 != null) {
			if (StringUtils.nullToEmpty(this.sort2).length() > 0
					&& StringUtils.nullToEmpty(this.sort1).length() > 0)
				this.sort = this.sort2 + "-"
						+ this.sort1;
			else
				this.sort = StringUtils.nullToEmpty(this.sort2).length() > 0 ? this.sort2
						: this.sort1;
		}
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		this.asktime = StringUtils.formatTime(asktime);
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLeoid() {
		return leoid;
	}

	public void setLeoid(String leoid) {
		this.leoid = leoid;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

}
