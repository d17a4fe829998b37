/*
 * Holds one follow-up to a P2P question as string fields, filled through its setters and read
 * through its getters, and serializable with a fixed version id. Two kinds of setter do more than
 * store. setCreatetime keeps whatever StringUtils.formatTime returns. setProvince and setCity fill
 * addr once both location values are known. Because addr is derived only while it is still null,
 * the first of those two setters that finds the other field already non-null decides the text, and
 * a later setAddr replaces it.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

/**
 * P2P 追问
 * 
 */
public class LTP2pAddAsk implements Serializable
{

    private static final long serialVersionUID = 1L;

	private String id;	//	追问id

    private String uid;

    private String username;	//	用户名
    private String userid;	//	用户id
    private String addcontent;	//	内容
    private String createtime;	//	创建时间
    private String qid;
    private String addr;
    private String province;
    private String city;
    
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getAddcontent() {
		return addcontent;
	}
	public void setAddcontent(String addcontent) {
		this.addcontent = addcontent;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = StringUtils.formatTime(createtime);
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getProvince() {
		return province;
	}
	/**
	 * Fills addr only while addr is null and city was set earlier. City "B" then setProvince("A")
	 * gives "A-B". When one side is empty, the non-empty side is used alone; when both are empty,
	 * city is used.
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
	 * Mirror of setProvince, but the city comes first. setProvince("A") followed by setCity("B")
	 * gives addr "B-A", so the order of the two calls fixes the order of the parts.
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}


}
