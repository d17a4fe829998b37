/*
 * Builds City objects from JSON region data and sorts lists of them by pinyin. jsonToList calls
 * jsonToCity for each element of an array, and getSortListData orders a list in place with
 * CityPinyinComparator. The childs list and the isload flag are never read from JSON; only their
 * setters fill them.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class City implements Serializable{
	private static final long serialVersionUID = 100000002L;
	private String id;
	private String province;
	private String city;
	private String country;
	private String pinyin;
	private int grade;
	private int gradeSalse;
	/**
	 * Holds nested City entries; it stays null until setChilds is called.
	 */
	private List<City> childs;
	private boolean isload=false;
	
	/**
	 * Returns null only for a null input; absent keys leave the string fields null and the int
	 * fields 0. An exception stops reading the remaining keys, but the partly filled City is still
	 * returned.
	 */
	public static City jsonToCity(JSONObject js){
		City ct=null;
		if(js!=null){
			ct=new City();
			try {
				if(js.has("id")){
					ct.setId(StringUtils.trimToEmpty(js.getString("id")));
				}
				if(js.has("province")){
					ct.setProvince(StringUtils.trimToEmpty(js.getString("province")));
				}
				if(js.has("city")){
					ct.setCity(StringUtils.trimToEmpty(js.getString("city")));
				}
				if(js.has("country")){
					ct.setCountry(StringUtils.trimToEmpty(js.getString("country")));
				}
				if(js.has("pinyin")){
					ct.setPinyin(StringUtils.trimToEmpty(js.getString("pinyin")));
				}
				if(js.has("grade")){
					// Read as a string and converted with StringUtils.parseInt before it is stored
					// in the int field.
					ct.setGrade(StringUtils.parseInt(js.getString("grade")));
				}
				if(js.has("gradeSalse")){
					ct.setGradeSalse(StringUtils.parseInt(js.getString("gradeSalse")));
				}
			} catch (Exception e) {
				AppLog.infoWithException("城市列表", e);
			}
		}
		return ct;
	}
	
	public static List<City> jsonToList(JSONArray jas){
		List<City> cty=new ArrayList<City>();
		if(jas!=null){
			try {
				// An exception at one element stops the loop; the cities already added are kept
				// and returned.
				for(int i=0,len=jas.length();i<len;i++){
					JSONObject js=jas.getJSONObject(i);
					if(js!=null){
						cty.add(City.jsonToCity(js));
					}
				}
			} catch (Exception e) {
				AppLog.infoWithException("城市列表", e);
			}
		}
		return cty;
	}
	
	/**
	 * Sorts and returns the same list object, not a copy; the list must not be null, because
	 * isEmpty is called on it first.
	 */
	public static List<City> getSortListData(List<City> list){
		if(!list.isEmpty()){
			Collections.sort(list,new CityPinyinComparator());
		}
		return list;
	}
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGradeSalse() {
		return gradeSalse;
	}

	public void setGradeSalse(int gradeSalse) {
		this.gradeSalse = gradeSalse;
	}

	public boolean isIsload() {
		return isload;
	}

	public void setIsload(boolean isload) {
		this.isload = isload;
	}

	public List<City> getChilds() {
		return childs;
	}

	public void setChilds(List<City> childs) {
		this.childs = childs;
	}
	
}
