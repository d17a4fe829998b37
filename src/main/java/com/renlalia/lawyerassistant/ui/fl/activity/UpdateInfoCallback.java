/*
 * Handles the reply to a field edit made in RegisterGetInputInfo. Success needs code 0 in the
 * reply, and the values handed back are the ones the request sent.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.ui.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reply to a single-field edit: the fields sent go back to the caller as the "map" bundle.
 */
class UpdateInfoCallback extends HttpCallback {
	final RegisterGetInputInfo activity;

	UpdateInfoCallback(RegisterGetInputInfo activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result, Object context) {
		// A missing code reads as -1, so only an explicit 0 closes the screen.
		if (result.optInt("code", -1) == 0) {
			Bundle bundle = new Bundle();
			Map<String, String> sent = getParams();
			if (sent != null) {
				// Every sent parameter becomes a string entry: sending city=X gives the caller a
				// map bundle whose city is X.
				for (Map.Entry<String, String> entry : sent.entrySet()) {
					bundle.putString(entry.getKey(), entry.getValue());
				}
			}
			ToastUtil.show(activity, "修改成功");
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("map", bundle));
			activity.finish();
		}
	}

	@Override
	public void onFailed(String message, Object context, Object handler) {
		ToastUtil.showError(activity, message);
	}
}
