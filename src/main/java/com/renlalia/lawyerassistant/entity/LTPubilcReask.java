/*
 * Carries one reply posted to a public question as string fields that are set and read through
 * accessors, and is serializable with a fixed version id. setCreatetime stores the
 * StringUtils.formatTime result rather than the raw text. setProvince and setCity derive addr from
 * each other the first time both are non-null, unless setAddr has already supplied it.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

public class LTPubilcReask implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String uid;	// 用户id
    private String createtime;	//	时间
    private String province;
    private String city;
    private String addcontent;	//	内容
    private String qid;
    private String addr;
    
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = StringUtils.formatTime(createtime);
	}
	 public String getProvince() {
			return province;
		}
		/**
		 * Runs only while addr is null and city is non-null. If both parts are non-empty, addr is
		 * province-city. Otherwise it is the non-empty one, or city when both are empty.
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
		 * Same rule with the city first: setProvince("A") before setCity("B") yields "B-A". Once
		 * addr is set, neither setter changes it again.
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
	public String getAddcontent() {
		return addcontent;
	}
	public void setAddcontent(String addcontent) {
		this.addcontent = addcontent;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}


}
