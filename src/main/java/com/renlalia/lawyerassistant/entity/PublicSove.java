/*
 * Holds a public consultation awaiting an answer. answertime is stored already formatted. Combined
 * addr and sort labels are built from the province/city pair and the sort1/sort2 pair. Each label
 * is built once, by whichever setter of its pair runs second while the label is still null, and
 * that setter's own value goes first.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

public class PublicSove implements Serializable {
	private static final long serialVersionUID = 1L;

	private String qid; // 咨询ID
	private String uid; // 咨询人UID
	private String supplement; // 问题补充
	private String province; // 省份
	private String city; // 城市
	private String sort1; // 所属专长大分类
	private String sort2; // 所属专长小分类
	private String answertime; // 要求回答时间
	/**
	 * Stays null until both province and city have been set to non-null values, or until setAddr
	 * is called.
	 */
	private String addr;
	private String sort;
	
	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSupplement() {
		return supplement;
	}

	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
		// For example, city "B" set first and then province "A" gives "A-B". An empty province
		// gives "B".
		if(addr==null && this.city != null){
			if(StringUtils.safeString(province).length()>0 && StringUtils.safeString(city).length()>0)
				this.addr = province + "-" + this.city;
			else if(StringUtils.safeString(province).length()>0)
				this.addr = province;
			else
				this.addr = this.city;
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		if(addr==null && this.province != null){
			// Setting province "A" and then city "B" gives "B-A", because this setter puts the
			// city first.
			if(StringUtils.safeString(city).length()>0 && StringUtils.safeString(province).length()>0)
				this.addr = city + "-" + this.province;
			else if(StringUtils.safeString(city).length()>0)
				this.addr = city;
			else
				this.addr = this.province;
		}
	}

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
		// When sort1 is empty, sort takes sort2 as it stands, which may also be empty.
		if(sort==null && this.sort2 != null){
			if(StringUtils.safeString(sort1).length()>0 && StringUtils.safeString(sort2).length()>0)
				this.sort = sort1 + "-" + sort2;
			else if(StringUtils.safeString(sort1).length()>0)
				this.sort = sort1;
			else
				this.sort = sort2;
		}
	}

	public String getSort2() {
		return sort2;
	}

	public void setSort2(String sort2) {
		this.sort2 = sort2;
		// Mirrors setSort1: setting sort1 and then sort2 gives "sort2-sort1".
		if(sort==null && this.sort1 != null){
			if(StringUtils.safeString(sort2).length()>0 && StringUtils.safeString(sort1).length()>0)
				this.sort = sort2 + "-" + sort1;
			else if(StringUtils.safeString(sort2).length()>0)
				this.sort = sort2;
			else
				this.sort = sort1;
		}
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		// Only the formatted value is kept.
		this.answertime = StringUtils.formatTime(answertime);
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		// A non-null value stops setProvince and setCity from rebuilding addr, because they act
		// only while it is null.
		this.addr = addr;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
