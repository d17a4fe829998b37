/*
 * Parses a JSON reply body into a code, a message and one of three data forms, and receives the
 * outcome through overridable callbacks. HttpManager calls parse in the background, or setCode and
 * setMessage on a transport failure. It then picks onSuccess or onError on the main thread from
 * getCode. data and params belong to the caller and are kept across parses.
 */
package com.renlalia.aframe.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 接口返回结果及回调。返回内容格式：{"code":0,"msg":"...","data":对象|数组|字符串}
 * <p/>
 * code 0 为成功；3 或 39 为登录失效（由 ApiClient 重新登录）。
 * data 为对象时由 getJsonObject 取，为数组时由 getJsonArray 取，其他值由 getStringData 取。
 * setData/getData 是调用方附带的对象，parse 不会改动它。
 */
public abstract class ApiResponse {

	/** 返回内容不是合法的 JSON 或缺少 code */
	public static final int CODE_PARSE_ERROR = -996;

	private int code;
	private String message;
	private JSONObject jsonObject;
	private JSONArray jsonArray;
	private String stringData;
	private Object data;
	private Map<String, String> params;

	public ApiResponse() {
	}

	/**
	 * 解析返回内容
	 */
	public void parse(String body) {
		// Every parsed field is reset first, so a reused instance never keeps data from an earlier
		// reply; code stays CODE_PARSE_ERROR until a code is read.
		code = CODE_PARSE_ERROR;
		message = null;
		jsonObject = null;
		jsonArray = null;
		stringData = null;
		if (body == null || body.trim().length() == 0) {
			message = "返回数据为空！";
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			// msg takes precedence over message, and a JSON null in either is ignored.
			if (json.has("msg") && !json.isNull("msg")) {
				message = json.getString("msg");
			} else if (json.has("message") && !json.isNull("message")) {
				message = json.getString("message");
			}
			if (!json.has("code")) {
				// A reply without a code keeps any msg it had and otherwise gets the generic
				// format-error text.
				if (message == null)
					message = "返回数据格式错误！";
				return;
			}
			code = json.getInt("code");
			Object value = json.opt("data");
			if (value instanceof JSONObject) {
				jsonObject = (JSONObject) value;
			} else if (value instanceof JSONArray) {
				jsonArray = (JSONArray) value;
			} else if (value != null && value != JSONObject.NULL) {
				stringData = String.valueOf(value);
			}
		} catch (JSONException e) {
			// Any JSON error, including a body that is an array rather than an object, replaces a
			// message already read with the format-error text.
			code = CODE_PARSE_ERROR;
			message = "返回数据格式错误！";
		}
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * data 为对象时返回它，否则 null
	 */
	public JSONObject getJsonObject() {
		return jsonObject;
	}

	/**
	 * data 为数组时返回它，否则 null
	 */
	public JSONArray getJsonArray() {
		return jsonArray;
	}

	/**
	 * data 为字符串或数字等时返回其文本，否则 null
	 */
	public String getStringData() {
		return stringData;
	}

	/**
	 * 调用方附带的对象
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * 上传进度（HttpManager 上传时在主线程调用）
	 */
	public void onProgress(long total, long transferred) {
	}

	public void onSuccess(Object object) {
	}

	public void onError(Throwable ex, int errorNo, String strMsg) {
	}
}
