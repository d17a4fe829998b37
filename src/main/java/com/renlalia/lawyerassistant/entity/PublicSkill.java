/*
 * Turns a flat JSON array of skill rows into a two-level tree. Rows with grade "1" become
 * top-level entries, and rows with grade "2" are attached to the parent whose sid equals their
 * sid1. A map from sid to child list, shared across the loop, lets children come before or after
 * their parent: whichever arrives first creates the list and the other reuses it. A JSONException
 * stops parsing, is logged, and the entries built so far are returned; other exceptions propagate.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicSkill implements Serializable {
	private static final long serialVersionUID = 100000007L;

	// 明细法律服务
	private String sid;
	private String sid1;
	private String sid2;
	private String sort1;
	private String sort2;
	private String sort3;
	private String grade;
	private String pinyin;
	private String orderid;
	/**
	 * Defaults to false and is changed only through setIsload.
	 */
	private boolean isload = false;
	
	/**
	 * For grade "1" entries from jsonToList this is the shared list taken from the map, so it may
	 * be empty but is not null. For other entries it stays null.
	 */
	private List<PublicSkill> childs;

	public static List<PublicSkill> jsonToList(JSONArray array) {
		List<PublicSkill> ls = new ArrayList<PublicSkill>();
		// The key is a parent sid. The value is the same list object that the parent keeps as
		// childs, so later additions show up under that parent.
		Map<String, List<PublicSkill>> maps = new HashMap<String, List<PublicSkill>>();
		try{
			if (array != null && array.length() != 0) {
				JSONObject obj = null;
				PublicSkill oc = null;
				String sid1 = "";
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					// A row that lacks any of the nine keys is skipped without notice.
					if (!obj.has("sid")
							|| !obj.has("sid1")
							|| !obj.has("sid2")
							|| !obj.has("sort1")
							|| !obj.has("sort2")
							|| !obj.has("sort3")
							|| !obj.has("grade")
							|| !obj.has("pinyin")
							|| !obj.has("orderid"))
						continue;
					oc = new PublicSkill();
					oc.setSid(StringUtils.safeString(obj.getString("sid")));
					oc.setSid1(StringUtils.safeString(obj.getString("sid1")));
					oc.setSid2(StringUtils.safeString(obj.getString("sid2")));
					oc.setSort1(StringUtils.safeString(obj.getString("sort1")));
					oc.setSort2(StringUtils.safeString(obj.getString("sort2")));
					oc.setSort3(StringUtils.safeString(obj.getString("sort3")));
					oc.setGrade(StringUtils.safeString(obj.getString("grade")));
					oc.setPinyin(StringUtils.safeString(obj.getString("pinyin")));
					oc.setOrderid(StringUtils.safeString(obj.getString("orderid")));
					if(oc.getGrade().equals("1")){ //一级
						// A parent that arrives after its children takes over the list they
						// already filled. For example, a grade "2" row with sid1 "5" followed by a
						// grade "1" row with sid "5" gives parent 5 one child.
						if(maps.containsKey(oc.getSid())){
							// If two grade "1" rows share a sid, both hold the same list object.
							oc.childs = maps.get(oc.getSid());
						}else{
							oc.childs = new ArrayList<PublicSkill>();
							maps.put(oc.getSid(), oc.childs);
						}
						ls.add(oc);
					}else if(oc.getGrade().equals("2")){ //二级
						// A child whose sid1 matches no grade "1" row stays in the map but is
						// never returned.
						sid1 = oc.getSid1();
						if(maps.containsKey(sid1)){
							maps.get(sid1).add(oc);
						}else{
							List<PublicSkill> childs = new ArrayList<PublicSkill>();
							childs.add(oc);
							maps.put(sid1, childs);
						}
					}
				}
			}
		}catch(JSONException e){AppLog.infoWithException("公开咨询专长", e);}
		return ls;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid1() {
		return sid1;
	}

	public void setSid1(String sid1) {
		this.sid1 = sid1;
	}

	public String getSid2() {
		return sid2;
	}

	public void setSid2(String sid2) {
		this.sid2 = sid2;
	}

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
	}

	public String getSort2() {
		return sort2;
	}

	public void setSort2(String sort2) {
		this.sort2 = sort2;
	}

	public String getSort3() {
		return sort3;
	}

	public void setSort3(String sort3) {
		this.sort3 = sort3;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public List<PublicSkill> getChilds() {
		return childs;
	}

	public void setChilds(List<PublicSkill> childs) {
		this.childs = childs;
	}

	public boolean isIsload() {
		return isload;
	}

	public void setIsload(boolean isload) {
		this.isload = isload;
	}

}
