/*
 * Turns a JSON array of records into Ask objects for display. jsonToArr copies each object's
 * string fields, turns the lastTime seconds into a short date or time string, and takes the unread
 * count from UserSession, keyed by the record's qid. A JSONException stops the loop and is logged,
 * and the list built so far is still returned.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ask implements Serializable{
	
	private static final long serialVersionUID = 124346191997L;
	private String id;
	private String toUid;
	private String fromUid;
	private String qid;
	private String alert;
	private String lastTime;
	private String sidInfo;
	private String areaInfo;
	private int num;
	

	/**
	 * Never returns null: a null array gives an empty list, and a parse error returns the items
	 * already added.
	 */
	public static ArrayList<Ask> jsonToArr(JSONArray jas) {
		ArrayList<Ask> ask=new ArrayList<Ask>();
		if(jas!=null){
			try {
				for(int i=0,len=jas.length();i<len;i++){
					JSONObject js=jas.getJSONObject(i);
					if(js!=null){
						Ask as=new Ask();
						// isNull is true for both an absent key and a JSON null, so either case
						// stores "" and the getters return non-null strings.
						as.setId(js.isNull("id")?"":StringUtils.trimToEmpty(js.getString("id")));
						as.setToUid(js.isNull("toUid")?"":StringUtils.trimToEmpty(js.getString("toUid")));
						as.setFromUid(js.isNull("fromUid")?"":StringUtils.trimToEmpty(js.getString("fromUid")));
						as.setQid(js.isNull("qid")?"":StringUtils.trimToEmpty(js.getString("qid")));
						as.setAlert(js.isNull("alert")?"":StringUtils.trimToEmpty(js.getString("alert")));
						as.setAreaInfo(js.isNull("areaInfo")?"":StringUtils.trimToEmpty(js.getString("areaInfo")));
						as.setSidInfo(js.isNull("sidInfo")?"":StringUtils.trimToEmpty(js.getString("sidInfo")));
						// The value is in seconds and is multiplied by 1000 to get milliseconds,
						// for example 1700000000 becomes 1700000000000; a missing key passes "" to
						// StringUtils.parseLong.
						long lastTime=StringUtils.parseLong(js.has("lastTime")?StringUtils.trimToEmpty(js.getString("lastTime")):"")*1000L;
						String lastDay="";
						// Only a positive timestamp is formatted; otherwise lastTime stays as the
						// empty string.
						if(lastTime>0){
							Date date=new Date(lastTime);
							Date date1=new Date();
							String d1=StringUtils.formatDate(date, "yyyy-MM-dd");
							String d2=StringUtils.formatDate(date1, "yyyy-MM-dd");
							// Both dates are formatted as yyyy-MM-dd and compared, so a record
							// from today shows only its time, such as "09:05", while one from an
							// earlier day shows its date.
							if(d1!=null&&d2!=null&&d1.equals(d2)){
								lastDay=StringUtils.formatDate(date, "HH:mm");
							}else{
								lastDay=StringUtils.formatDate(date, "yyyy-MM-dd");
							}
						}
						as.setLastTime(lastDay);
						// The unread count comes from session state, not from the JSON, so it
						// reflects the moment of parsing.
						int count=UserSession.getUnreadCountByName(as.getQid());
						as.setNum(count);						
						ask.add(as);
					}
				}
			} catch (JSONException e) {
				AppLog.infoWithException("移动咨询", e);
			}
		}
		return ask;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getToUid() {
		return toUid;
	}
	public void setToUid(String toUid) {
		this.toUid = toUid;
	}
	public String getFromUid() {
		return fromUid;
	}
	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getSidInfo() {
		return sidInfo;
	}
	public void setSidInfo(String sidInfo) {
		this.sidInfo = sidInfo;
	}
	public String getAreaInfo() {
		return areaInfo;
	}
	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	
	public int getNum() {
		return num;
	}


	public void setNum(int num) {
		this.num = num;
	}




}
