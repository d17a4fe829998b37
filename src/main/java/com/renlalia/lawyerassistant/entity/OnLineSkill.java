/*
 * Parses a JSON object of skill categories into a two-level list. Each value gives a parent from
 * its "id" and "name", and its "special_sub" array of [code, name] arrays becomes that parent's
 * children. Any exception is logged, and the list built up to that point is returned.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineSkill implements Serializable {

	private static final long serialVersionUID = 16784222L;

	private String code;
	private String name;
	/**
	 * Null unless at least one valid sub-entry was parsed for this parent.
	 */
	private ArrayList<OnLineSkill> childs = null;

	/**
	 * Defaults to false and is changed only through setSelected.
	 */
	private boolean selected; 

	public static ArrayList<OnLineSkill> jsonToList(JSONObject obj) {
		ArrayList<OnLineSkill> re = new ArrayList<OnLineSkill>();
		try{
			if (obj != null) {
				OnLineSkill oc = null;
				JSONObject objP = null;
				JSONArray objC = null;
				JSONArray arrC = null;
				ArrayList<OnLineSkill> childs = null;
				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					if(key == null) continue;
					objP = obj.getJSONObject(key);
					if (objP != null) {
						oc = new OnLineSkill();
						// A missing id or name becomes an empty string here, while child entries
						// read their array items without such a check.
						oc.setCode(objP.has("id") ? StringUtils.safeString(objP.getString("id")):"");
						oc.setName(objP.has("name") ? StringUtils.safeString(objP.getString("name")):"");
						re.add(oc);
						if (objP.has("special_sub")) {
							objC = objP.getJSONArray("special_sub");
							// The parent is already in the result at this point, so skipping
							// leaves it in the list without children.
							if(objC == null || objC.length() == 0) continue;
							childs = new ArrayList<OnLineSkill>();
							for(int i=0;i<objC.length();i++){
								arrC = objC.getJSONArray(i);
								// A sub-entry needs two items: index 0 gives the code and index 1
								// the name. Shorter arrays are dropped.
								if(arrC == null || arrC.length() < 2) continue;
								OnLineSkill oc0 = new OnLineSkill();
								oc0.setCode(StringUtils.safeString(arrC.getString(0)));
								oc0.setName(StringUtils.safeString(arrC.getString(1)));
								childs.add(oc0);
							}
							if(childs.size()>0){
								oc.setChilds(childs);
							}
						}
					}
				}
			}
		}catch(Exception e){AppLog.infoWithException("好律师在线专长", e);}
		return re;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<OnLineSkill> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<OnLineSkill> childs) {
		this.childs = childs;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
