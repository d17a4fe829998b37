/*
 * Takes the user info fetched when the bound-user check found no ids, and opens
 * LoginWeiLiUserRegisterActivity with the "mobil", "username", "lawercode" and "lawerroom" values
 * as extras; "username" is passed under the extra name "realname".
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class WeiliInfoHandler extends ApiResponse {

	final BindUserCheckHandler parent;
	WeiliInfoHandler(BindUserCheckHandler parent) {
	super();
		this.parent = parent;
	}
	@Override
	public void onSuccess(Object response) {
		
		String mobil = null, username = null, lawercode  =null , lawerroom = null;
		
		JSONObject userInfo = getJsonObject();
		if(null != userInfo){
			// Each field is read in its own try block, so one unreadable field leaves only that
			// extra null while the others are still read; a missing JSON object sends all four as
			// null.
			try {
				if(userInfo.has("mobil")){
					mobil = userInfo.getString("mobil");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				if(userInfo.has("username")){
					username = userInfo.getString("username");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if(userInfo.has("lawerroom")){
					lawerroom = userInfo.getString("lawerroom");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			try {
				if(userInfo.has("lawercode")){
					lawercode = userInfo.getString("lawercode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		
			
		}
		Intent intent = new Intent(parent.activity.activity, LoginWeiLiUserRegisterActivity.class);
		intent.putExtra("mobil", mobil);
		intent.putExtra("realname", username);
		intent.putExtra("lawercode", lawercode);
		intent.putExtra("lawerroom", lawerroom);
		parent.activity.startActivity(intent);
	}
	@Override
	public void onError(Throwable ex, int code, String desc) {
		
	}
}
