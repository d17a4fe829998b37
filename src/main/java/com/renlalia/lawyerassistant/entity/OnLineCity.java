/*
 * Builds a two-level province and city tree from a JSON object. Each value of that object may hold
 * a "province" object and a "citys" object of arrays. jsonToList returns one OnLineCity per value,
 * with its cities as childs. Any exception is logged, and the entries built up to that point are
 * returned.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineCity implements Serializable {

	private static final long serialVersionUID = 123455687777L;

	private String code;
	private String name;
	/**
	 * Stays null when the entry had no "citys" key or no usable city arrays, so callers must check
	 * it for null.
	 */
	private ArrayList<OnLineCity> childs = null;

	/**
	 * Holds a chosen child; within this class it is changed only through setSelect.
	 */
	private OnLineCity select = null;

	public static ArrayList<OnLineCity> jsonToList(JSONObject obj) {
		ArrayList<OnLineCity> re = new ArrayList<OnLineCity>();
		try{
			if (obj != null) {
				OnLineCity oc = null;
				JSONObject objP = null;
				JSONObject objC = null;
				JSONArray arrC = null;
				ArrayList<OnLineCity> childs = null;
				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					objP = obj.getJSONObject(keys.next().toString());
					if (objP != null) {
						oc = new OnLineCity();
						// Without a "province" key the node is still added to the result, with a
						// null code and name.
						if (objP.has("province")) {
							objC = objP.getJSONObject("province");
							if (objC == null)
								continue;
							oc.setCode(objC.has("id") ? StringUtils
									.safeString(objC.getString("id")) : "");
							oc.setName(objC.has("name") ? StringUtils
									.safeString(objC.getString("name")) : "");
						}
						re.add(oc);
						if (objP.has("citys")) {
							objC = objP.getJSONObject("citys");
							if(objC != null){
								childs = new ArrayList<OnLineCity>();
								Iterator<String> keys0 = objC.keys();
								while (keys0.hasNext()) {
									arrC = objC.getJSONArray(keys0.next().toString());
									// A city array needs at least three items: index 0 becomes the
									// code and index 2 the name, while index 1 is not read. For
									// example, ["110100","x","Beijing"] gives code "110100" and
									// name "Beijing".
									if(arrC == null || arrC.length() < 3) continue;			
									OnLineCity ci = new OnLineCity();
									ci.setCode(StringUtils.safeString(arrC.getString(0)));
									ci.setName(StringUtils.safeString(arrC.getString(2)));
									childs.add(ci);
								}
								// An empty list is not attached, so childs stays null rather than
								// empty.
								if(childs.size()>0){
									oc.setChilds(childs);
								}
							}
						}
					}
				}
			}
		}catch(Exception e){AppLog.infoWithException("好律师在线城市", e);}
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

	public ArrayList<OnLineCity> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<OnLineCity> childs) {
		this.childs = childs;
	}

	public OnLineCity getSelect() {
		return select;
	}

	public void setSelect(OnLineCity select) {
		this.select = select;
	}

}
