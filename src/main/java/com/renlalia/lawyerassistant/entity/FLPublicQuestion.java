/*
 * Holds one public question for a list and derives two display strings as its fields are set: addr
 * from province and city, and sort from sort1 and sort2. Setting qid also loads the read flag from
 * ReadCache. Each derived string is built once, by whichever setter of its pair runs while the
 * other half is already non-null and the result is still null, so the order of setter calls
 * decides the text.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.database.ReadCache;

import java.io.Serializable;

public class FLPublicQuestion implements Serializable{

	private static final long serialVersionUID = 11L;
	private String qid;//问题编号
	private String uid;
	private String title;//问题
	private String province;//省
	private String city;//市
	private String sort1;//专业一
	private String sort2;//专业二
	private String asktime;//提问时间
	private String addr; //地址
	private String sort; //分类
	private String leoid;
	private boolean read;
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
		// The read flag is looked up again on every setQid, so it replaces any value given earlier
		// through setRead.
		read=ReadCache.create().isFLPubRead(qid);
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
		// Builds addr only once city is set and addr is still null; setting city "B" and then
		// province "A" gives "A-B".
		if(addr == null && city != null){
			if(StringUtils.trimToEmpty(province).length() > 0 && StringUtils.trimToEmpty(city).length() > 0 ){
				addr = new StringBuilder().append(province).append("-").append(city).toString();
			} else {
				// When one part trims to empty, the other value is used as it is, untrimmed; for
				// example province "" and city "B" give "B".
				addr =  StringUtils.trimToEmpty(province).length() > 0  ? province : city;
			}
		}
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
		if(addr == null && province != null){
			if(StringUtils.trimToEmpty(city).length() > 0 && StringUtils.trimToEmpty(province).length() > 0 ){
				// The parts join in reverse order here: setting province "A" and then city "B"
				// gives "B-A".
				addr = new StringBuilder().append(city).append("-").append(province).toString();
			} else {
				addr =  StringUtils.trimToEmpty(city).length() > 0  ? city : province;
			}
		}
	}
	public String getSort1() {
		return sort1;
	}
	public void setSort1(String sort1) {
		this.sort1 = sort1;
		// Works like addr: sort1 "X" set after sort2 "Y" gives "X-Y", and the reverse order of
		// calls gives "Y-X".
		if(sort == null && sort2 != null){
			if(StringUtils.trimToEmpty(sort1).length() > 0 && StringUtils.trimToEmpty(sort2).length() > 0 ){
				sort = new StringBuilder().append(sort1).append("-").append(sort2).toString();
			} else {
				sort =  StringUtils.trimToEmpty(sort1).length() > 0  ? sort1 : sort2;
			}
		}
	}
	public String getSort2() {
		return sort2;
	}
	public void setSort2(String sort2) {
		this.sort2 = sort2;
		if(sort == null && sort1 != null){
			if(StringUtils.trimToEmpty(sort2).length() > 0 && StringUtils.trimToEmpty(sort1).length() > 0 ){
				sort = new StringBuilder().append(sort2).append("-").append(sort1).toString();
			} else {
				sort =  StringUtils.trimToEmpty(sort2).length() > 0  ? sort2 : sort1;
			}
		}
	}
	public String getAsktime() {
		return asktime;
	}
	public void setAsktime(String asktime) {
		// The stored value is what StringUtils.normalizeDate returns, not the raw argument.
		this.asktime = StringUtils.normalizeDate(asktime);
	}
	public String getAddr() {
		return addr;
	}
	/**
	 * A non-null value set here before both parts are set stops the automatic derivation, and
	 * setting it afterwards replaces the derived text.
	 */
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
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	
	
}
