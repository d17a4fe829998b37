/*
 * Represents one entry in a user's own question list as string fields, and is serializable with
 * version id 11. setAsktime keeps the StringUtils.formatTime result. The location pair (province,
 * city) and the category pair (sort1, sort2) each feed a combined field, addr and sort. A combined
 * field is built once, by whichever setter of the pair runs while the other part is already
 * non-null. After that, only setAddr or setSort changes it. leoid is stored and returned
 * unchanged.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

/**
 * 用户自己的问题列表
 * 
 */
public class LTQuestion implements Serializable
{

    /**
     * Java serialization compares this id; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 11L;

    private String qid;	//	问题id
    private String uid;	//	用户id
    private String title;	//	题目
    private String province;	//	省(提问问题所在省)
    private String city;	//	城市
    private String sort1;	//	业务类别
    private String sort2;	//	业务类别
    private String asktime;	//	时间
    private String addr;	//	地址
    private String sort;	//	业务类别
    private String leoid;
    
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
	 * Derives addr only while addr is null and city is non-null. Province "A" after city "B" gives
	 * "A-B". An empty province gives "B".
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
	 * Joins city first: setProvince("A") then setCity("B") gives "B-A". If province is still null,
	 * addr stays null.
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
	 * Builds sort only while sort is null and sort2 is non-null. Both non-empty gives sort1-sort2;
	 * otherwise the non-empty one, or sort2 if both are empty.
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
	 * Reverse join: setSort1("X") then setSort2("Y") gives "Y-X". Later calls to either setter
	 * leave sort alone once it is set.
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
	public String getLeoid() {
		return leoid;
	}
	public void setLeoid(String leoid) {
		this.leoid = leoid;
	}

    
}
