/*
 * Decides where login goes after a bound-user check. A missing or empty id array leads to a second
 * request, LawtimeApi.getUserInfo with the user's auth token, whose WeiliInfoHandler reaches the
 * activity through this handler's fields. A non-empty array becomes a String array of "userid"
 * values and is sent, with the phone number, to LoginBindUserListActivity.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.entity.User;

import org.json.JSONArray;
import org.json.JSONException;

class BindUserCheckHandler extends ApiResponse{
	final LoginActivity activity;

	private final String userName;

	private final User user;
	BindUserCheckHandler(LoginActivity activity,
			 String userName,
			User user) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.user = user;
	}

	@Override
	public void onSuccess(Object response) {
		JSONArray userIdArray = getJsonArray();
		if(null == userIdArray || userIdArray.length() <= 0){
			LawtimeApi.getUserInfo(user.getLawtimeInfo().getAuthtoken(), new WeiliInfoHandler(this), activity.activity, "查询快车信息");
			return;
		}
		String [] userids = new String[userIdArray.length()];
		for(int i=0, il =userIdArray.length(); i< il; i++){
			try {
				// An entry without a readable "userid" only prints the stack trace and leaves null
				// in that slot, so the array length still matches the JSON array.
				userids[i] = userIdArray.getJSONObject(i).getString("userid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(activity.activity, LoginBindUserListActivity.class);
		intent.putExtra("phone", userName);
		intent.putExtra("userids", userids);
		activity.startActivity(intent);
	}
	@Override
	public void onError(Throwable error, int code, String message) {
		Dialogs.showMessage(activity.activity, getMessage() == null ? "失败"
				: getMessage());
	}

}
