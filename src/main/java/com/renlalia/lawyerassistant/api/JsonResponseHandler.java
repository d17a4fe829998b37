/*
 * Callback that turns a JSON response body into a JSONObject plus a numeric result code read from
 * base_resp.ret, which RequestLauncher uses to choose between onSuccess and onError. The cancel
 * and progress hooks do nothing, and onError reacts only to code -3 by showing a message and
 * opening the login screen.
 */
package com.renlalia.lawyerassistant.api;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.HttpCallback;
import com.renlalia.aframe.ui.ActivityStack;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.emodel.WXHttpState;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler implements HttpCallback {

	/**
	 * Result code, 0 by default; parse sets it from base_resp.ret, and RequestLauncher sets it for
	 * local failures (-997, -998, -999).
	 */
	private int retCode;
	private String body;
	
	private JSONObject json = null;
	private Object userData;
	
	
	/**
	 * Clears json first but not retCode, so a body with no base_resp.ret, or one that fails to
	 * parse, keeps whatever code was there before. If the failure comes after the object was
	 * built, json still holds it.
	 */
	public void parse(String result) {
		this.json = null;
		if (result != null && result.length() > 0) {
			try {
				json = new JSONObject(result);
				
				if(json.has("base_resp")){
					JSONObject baseResp = json.getJSONObject("base_resp");
					if(baseResp.has("ret")){
						retCode = baseResp.getInt("ret");
					}
				}
			} catch (JSONException e) {
				AppLog.infoWithException(getClass().getName() + ":解析出错", e);
			}
		}
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void setCancelled(boolean cancelled) {

	}

	@Override
	public void onProgress(long current, long count) {

	}

	@Override
	public void onSuccess(Object object) {
	}

	@Override
	public void onError(Throwable ex, int errorNo, String strMsg) {
		// Ignores its arguments and checks the stored code; only -3 shows that code's message and
		// starts WXLoginActivity from the top activity, passing 99.
		if(getRetCode()==-3){//需要重新登陆
			Dialogs.showToast(ActivityStack.getInstance().top(), WXHttpState.getErrMsg(-3));
			
			WXLoginActivity.start(ActivityStack.getInstance().top(), 99);
		}
	}

}
