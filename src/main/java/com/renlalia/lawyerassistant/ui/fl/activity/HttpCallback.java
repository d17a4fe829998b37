/*
 * Adapts ApiResponse to a two-method callback: a successful reply is rebuilt as one JSON object
 * {code, msg, data} and passed on with the constructor's context, and an error passes only the
 * server message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request callback of the older screens (FLPersonInfoActivity, FLWorkPlaceActivity,
 * RegisterGetInputInfo), kept under the name they use: the framework's HttpCallback is now the
 * interface of the Weixin requests. It is made with the screen it reports to and is handed the
 * whole reply {code, msg, data} with that screen, or the message of a refused request.
 */
abstract class HttpCallback extends ApiResponse {

	/**
	 * Handed back unchanged to both callbacks and never inspected here.
	 */
	private final Object context;

	HttpCallback(Object context) {
		this.context = context;
	}

	public abstract void onSuccess(JSONObject result, Object context);

	public abstract void onFailed(String message, Object context, Object handler);

	@Override
	public void onSuccess(Object data) {
		JSONObject result = new JSONObject();
		try {
			result.put("code", getCode());
			result.put("msg", getMessage());
			// data takes the first form present (object, then array, then plain string), so only
			// one of them ever lands in data.
			if (getJsonObject() != null) {
				result.put("data", getJsonObject());
			} else if (getJsonArray() != null) {
				result.put("data", getJsonArray());
			} else {
				result.put("data", getStringData());
			}
		} catch (JSONException e) {
			// put only fails on a null key or a non-finite number
		}
		onSuccess(result, context);
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		// The handler argument is always null from this path.
		onFailed(getMessage(), context, null);
	}
}
