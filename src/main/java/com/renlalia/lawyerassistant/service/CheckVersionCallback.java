/*
 * Handles the app-version response for VersionService: it reads the server's version string and
 * download link, then tells the service's listener whether an update exists. Network errors are
 * ignored, so no listener method runs in that case.
 */
package com.renlalia.lawyerassistant.service;

import com.alibaba.fastjson.JSONException;
import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONObject;

class CheckVersionCallback extends ApiResponse {
	final VersionService service;

	CheckVersionCallback(VersionService service) {
		super();
		this.service = service;
	}

	@Override
	public void onSuccess(Object respond) {
		JSONObject json = this.getJsonObject();
		if (json != null) {
			try {
				String versionStr = null;
				String url = null;
				if (json.has("android.version")) {
					versionStr = json.getString("android.version");
				}
				if (json.has("android.app.url")) {
					url = json.getString("android.app.url");
				}
				// The check is plain string inequality against the installed versionName, not an
				// ordering. With 1.2 installed, a server value of 1.1 or 1.3 both report an
				// update, provided the link is non-empty.
				if (!StringUtils.toSafeString(versionStr).equals(
						service.getVersionName())
						&& url.length() > 0) {
					// 有新版本
					if (service.listener != null) {
						service.listener.onUpdateAvailable(url, versionStr);
					}
				}
				if (StringUtils.toSafeString(versionStr).equals(
						service.getVersionName())) {
					// 版本相同
					if (service.listener != null) {
						service.listener.onNoUpdate();
					}
				}
			} catch (JSONException e) {
				AppLog.infoWithException("检查版本更新：", e);
			} catch (Exception ex) {
				AppLog.infoWithException("检查版本更新：", ex);
			}
		}
	}

	@Override
	public void onError(Throwable error, int errorNo, String strMsg) {
		// ignore this error
	}

}
