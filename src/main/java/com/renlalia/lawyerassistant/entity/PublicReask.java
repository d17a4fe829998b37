/*
 * Holds a public follow-up on a consultation. asktime is stored already formatted. Combined addr
 * and sort labels are built from the province/city pair and the sort1/sort2 pair. Each label is
 * built once, by whichever setter of its pair runs second while the label is still null, and that
 * setter's own value comes first in the joined text.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;

public class PublicReask implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid; // 咨询者id
	private String asktime; 
	private String province;
	private String city;
	private String addcontent; // 补充内容
	private String qid; // 咨询id
	private String sort1; // 法律顾问
	private String sort2; // 知识产权
	private String addr;
	private String sort;
	private int type; // 0:list未读换行显示，1：list已读不换行显示
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		// The raw value is not kept; getAsktime returns only the formatted form.
		this.asktime = StringUtils.formatTime(asktime);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
		// This builds addr only if city was set before province; otherwise setCity builds it.
		if(addr==null && this.city != null){
			// For example, province "A" and city "B" give "A-B". An empty city gives "A", and an
			// empty province gives the city value as it stands, which may itself be empty.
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
			// Here the city comes first: setting province "A" and then city "B" yields "B-A".
			if(StringUtils.safeString(city).length()>0 && StringUtils.safeString(province).length()>0)
				this.addr = city + "-" + this.province;
			else if(StringUtils.safeString(city).length()>0)
				this.addr = city;
			else
				this.addr = this.province;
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

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
		// Same once-only rule as addr. Setting sort2 and then sort1 gives "sort1-sort2", while
		// setting sort1 and then sort2 gives "sort2-sort1".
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
		if(sort==null && this.sort1 != null){
			if(StringUtils.safeString(sort2).length()>0 && StringUtils.safeString(sort1).length()>0)
				this.sort = sort2 + "-" + sort1;
			else if(StringUtils.safeString(sort2).length()>0)
				this.sort = sort2;
			else
				this.sort = sort1;
		}
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		// A non-null value stops the province and city setters from rebuilding addr, because they
		// act only while addr is null.
		this.addr = addr;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
