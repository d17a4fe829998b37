/*
 * Describes one question in the public listing as string fields, and is serializable with a fixed
 * version id. Besides plain accessors, setAsktime stores the StringUtils.formatTime result.
 * setProvince and setCity build a combined addr, and setSort1 and setSort2 build a combined sort
 * in the same way. Each combined field is derived the first time one of its two setters runs while
 * the other part is non-null and the combined field is still null. setAddr and setSort replace the
 * derived text at any time.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

/**
 * 广场
 * 
 */
public class LTPublicSove implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String qid;	//	问题id
    private String uid;	//	用户id
    private String title;	//	题目
    private String province;	//	省(提问问题所在省)
    private String city;	//	城市
    private String sort1;	//	业务类别
    private String sort2;	//	业务类别
    private String asktime;	//	时间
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

    public String getProvince() {
		return province;
	}
	/**
	 * With city "B" already set and addr still null, setProvince("A") makes addr "A-B". An empty
	 * province leaves addr as the city alone.
	 */
	public void setProvince(String province) {
		this.province = province;
		if(this.addr == null && this.city != null){
			if(StringUtils.nullToEmpty(this.province).length() > 0 && StringUtils.nullToEmpty(this.city).length() > 0)
				this.addr = this.province + "-" + this.city;
			else
				this.addr = StringUtils.nullToEmpty(this.province).length() > 0 ? this.province : this.city;
		}
	}
	public String getCity() {
		return city;
	}
	/**
	 * The parts are joined in reverse here: province "A" set earlier, then setCity("B"), gives
	 * "B-A". A null province skips the derivation entirely.
	 */
	public void setCity(String city) {
		this.city = city;
		if(this.addr == null && this.province != null){
			if(StringUtils.nullToEmpty(this.city).length() > 0 && StringUtils.nullToEmpty(this.province).length() > 0)
				this.addr = this.city + "-" + this.province;
			else
				this.addr = StringUtils.nullToEmpty(this.city).length() > 0 ? this.city : this.province;
		}
	}
	public String getSort1() {
		return sort1;
	}
	/**
	 * Same derivation for sort. With sort2 "Y" already set, setSort1("X") gives "X-Y". An empty
	 * sort1 makes sort just sort2.
	 */
	public void setSort1(String sort1) {
		this.sort1 = sort1;
		if(this.sort == null && this.sort2 != null){
			if(StringUtils.nullToEmpty(this.sort1).length() > 0 && StringUtils.nullToEmpty(this.sort2).length() > 0)
				this.sort = this.sort1 + "-" + this.sort2;
			else
				this.sort = StringUtils.nullToEmpty(this.sort1).length() > 0 ? this.sort1 : this.sort2;
		}
	}
	public String getSort2() {
		return sort2;
	}
	/**
	 * Called after setSort1("X"), setSort2("Y") gives "Y-X", so the setter order decides which
	 * category comes first in sort.
	 */
	public void setSort2(String sort2) {
		this.sort2 = sort2;
		if(this.sort == null && this.sort1 != null){
			if(StringUtils.nullToEmpty(this.sort2).length() > 0 && StringUtils.nullToEmpty(this.sort1).length() > 0)
				this.sort = this.sort2 + "-" + this.sort1;
			else
				this.sort = StringUtils.nullToEmpty(this.sort2).length() > 0 ? this.sort2 : this.sort1;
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

}
