/*
 * Parses a JSON object into a name and a count, plus one level of children. Each child takes only
 * its own name and num, and any "children" nested inside a child are not read. Any exception is
 * logged and null is returned, so callers receive either a complete result or null.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnReadAsk implements Serializable {

	private static final long serialVersionUID = 145657687989L;
	
	private String name;
	private int num;

	/**
	 * Null when "children" is missing, null, empty, or held no objects.
	 */
	private List<UnReadAsk> children;

	public static UnReadAsk jsonToObj(JSONObject obj) {
		if (obj != null) {
			try {
				UnReadAsk ask = new UnReadAsk();
				// isNull is true for both a missing key and a JSON null, so either case gives ""
				// or 0.
				ask.setName(obj.isNull("name")? "" : obj.getString("name"));
				ask.setNum(obj.isNull("num")? 0 : obj.getInt("num"));

				if (!obj.isNull("children")) { 
					List<UnReadAsk> chs = new ArrayList<UnReadAsk>();
					JSONArray arr = obj.getJSONArray("children");
					if (arr != null && arr.length() > 0) {
						JSONObject obj0 = null;
						UnReadAsk ask0 = null;
						for (int i = 0; i < arr.length(); i++) {
							obj0 = arr.getJSONObject(i);
							if (obj0 == null)
								continue;
							ask0 = new UnReadAsk();
							ask0.setName(obj0.isNull("name")? "" : obj0.getString("name"));
							ask0.setNum(obj0.isNull("num")? 0 : obj0.getInt("num"));
							chs.add(ask0);
						}
					}
					// An empty list is dropped, so getChildren returns null rather than an empty
					// list.
					if (chs.size() > 0) {
						ask.setChildren(chs);
					}
				}
				return ask;
			} catch (JSONException e) {
				AppLog.infoWithException("移动咨询", e);
			} catch (Exception e) {
				AppLog.infoWithException("移动咨询", e);
			}
		}
		// Null input also yields null.
		return null;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<UnReadAsk> getChildren() {
		return children;
	}

	public void setChildren(List<UnReadAsk> children) {
		this.children = children;
	}

}
