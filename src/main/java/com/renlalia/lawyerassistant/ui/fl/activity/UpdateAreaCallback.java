/*
 * Handles the reply to saving the work place in FLWorkPlaceActivity. The values handed back are
 * read from the request's own parameters, not from the reply body. A failure shows the message as
 * an error toast.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.ui.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reply to saving the work place: province, city and addr as sent go back to FLPersonInfoActivity.
 */
class UpdateAreaCallback extends HttpCallback {
	final FLWorkPlaceActivity activity;

	UpdateAreaCallback(FLWorkPlaceActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result, Object context) {
		// A missing code reads as -1. Any code other than 0 leaves the screen open, and this
		// method shows nothing for it.
		if (result.optInt("code", -1) == 0) {
			Intent intent = new Intent();
			Map<String, String> sent = getParams();
			for (String key : new String[] { "province", "city", "addr" }) {
				// A key that was not sent is left out, so the caller reads null for that extra.
				if (sent != null && sent.containsKey(key)) {
					intent.putExtra(key, sent.get(key));
				}
			}
			ToastUtil.show(activity, "保存成功");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onFailed(String message, Object context, Object handler) {
		ToastUtil.showError(activity, message);
	}
}
