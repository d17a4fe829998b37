/*
 * Handles the reply to a registration request from LoginWeiLiUserRegisterActivity by reading its
 * "state" field. State "01" chains a second request, LawyerApi.bindCloud, carrying the session
 * user's auth token and the activity's user name and password; WeiliBindHandler handles its reply.
 * States "02" to "06" each show a dialog naming the conflict, and a missing state or any other
 * value shows nothing.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WeiliRegisterHandler extends ApiResponse {
	final LoginWeiLiUserRegisterActivity activity;
	WeiliRegisterHandler(LoginWeiLiUserRegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject resultObj = getJsonObject();
		String state = null;
		try {
			if(resultObj.has("state")){
				state =resultObj.getString("state");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(null != state){
			if(state.equals("01")){ //注册成功
			// 绑定微律云
			User user = UserSession.getUser(activity.activity);
			// The session user and its Lawtime info must exist when this runs, because the auth
			// token on the next line is read from them directly.
			Map<String, String> map = new HashMap<String, String>();
			map.put("authtoken", user.getLawtimeInfo().getAuthtoken()
					.toString());
			map.put("c_username", activity.username);
			map.put("c_password", activity.password);
			LawyerApi.bindCloud(map, new WeiliBindHandler(this),
					activity.activity, "绑定微律云。。。");
			}else if(state.equals("02")){ //已经注册
				Dialogs.showMessage(activity.activity, "用户已存在!");
			}else if(state.equals("03")){ //邮箱注册
				Dialogs.showMessage(activity.activity, "此邮箱已注册用户!");
			}else if(state.equals("04")){ //手机注册
				Dialogs.showMessage(activity.activity, "此手机已注册用户!");
			}else if(state.equals("05")){ //用户名限制
				Dialogs.showMessage(activity.activity, "用户名不能是纯数字!");
			}else if(state.equals("06")){ //执业证号
				Dialogs.showMessage(activity.activity, "执业证号已存在!");
			}
		}
	}
	@Override
	public void onError(Throwable error, int code, String message) {
		// Covers failed requests; the default registration-failed text is used only when the
		// response carries no message.
		Dialogs.showMessage(activity.activity, getMessage() == null ? "注册失败"
				: getMessage());
	}
}
