/*
 * Holds one public question, whose setters for province and city, and for sort1 and sort2, fill
 * the combined addr and sort once both halves have been set. The derived value is built only while
 * the target is still null, so an explicit setAddr or setSort, or an earlier derivation, is never
 * overwritten. The join order depends on call order: the setter called second puts its own value
 * first. For example, setProvince("A") followed by setCity("B") gives addr "B-A".
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.TextFormat;

import java.io.Serializable;

/**
 * 公开问题数据实体
 */
public class PublicQuestion implements Serializable {

	private static final long serialVersionUID = 11L;
	/** 问题ID */
	private String qid;
	/** 用户ID */
	private String uid;
	/** 所在地 */
	private String addr;
	/** 提问时间 */
	private String asktime;
	/** 专业分类 */
	private String sort;
	
	private String province;
	private String city;
	private String sort1;
	private String sort2;
	private String title;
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
	public void setProvince(String province) {
		this.province = province;
		// Runs only once city has been set and addr is still empty; with province "" and city "B"
		// the else branch sets addr to "B".
		if (this.addr == null && this.city != null) {
			if (TextFormat.nonNull(province).length() > 0 && TextFormat.nonNull(city).length() > 0) {
				this.addr = province+"-"+city;	
			} else if (TextFormat.nonNull(province).length() > 0) {
				this.addr = province;
			} else {
				this.addr = city;
			}
		}
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
		// Here city comes first in the join, so setCity("B") after setProvince("A") yields "B-A",
		// while the reverse order yields "A-B".
		if (this.addr == null && this.province != null) {
			if (TextFormat.nonNull(city).length() > 0 && TextFormat.nonNull(province).length() > 0) {
				this.addr = city+"-"+province;	
			} else if (TextFormat.nonNull(city).length() > 0) {
				this.addr = city;
			} else {
				this.addr = province;
			}
		}
	}
	public String getSort1() {
		return sort1;
	}
	public void setSort1(String sort1) {
		this.sort1 = sort1;
		// Mirrors the address logic: when sort1 is blank, sort falls back to sort2 alone, and if
		// both are blank sort becomes the blank non-null value, which stops any later derivation.
		if (this.sort == null && this.sort2 != null) {
			if (TextFormat.nonNull(sort1).length() > 0 && TextFormat.nonNull(sort2).length() > 0) {
				this.sort = sort1+"-"+sort2;	
			} else if (TextFormat.nonNull(sort1).length() > 0) {
				this.sort = sort1;
			} else {
				this.sort = sort2;
			}
		}
	}
	public String getSort2() {
		return sort2;
	}
	public void setSort2(String sort2) {
		this.sort2 = sort2;
		// sort2 leads the combined text when it is the second of the pair to be set.
		if (this.sort == null && this.sort1 != null) {
			if (TextFormat.nonNull(sort2).length() > 0 && TextFormat.nonNull(sort1).length() > 0) {
				this.sort = sort2+"-"+sort1;	
			} else if (TextFormat.nonNull(sort2).length() > 0) {
				this.sort = sort2;
			} else {
				this.sort = sort1;
			}
		}
	}
	public String getAsktime() {
		return asktime;
	}
	public void setAsktime(String asktime) {
		// The raw value is stored only after passing through TextFormat.formatTime, so getAsktime
		// returns the formatted text.
		this.asktime = TextFormat.formatTime(asktime);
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
