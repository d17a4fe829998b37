/*
 * Handles the area-code lookup response for FLGetCityActivityV2 by writing a city id and name into
 * the activity's fields, then binding the location click and showing the name in locationText once
 * both are non-empty. On error it falls back to id "0" with the name "全国" and toasts the response
 * message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONObject;

class AreaCodeCallback extends ApiResponse {
	final FLGetCityActivityV2 activity;
	AreaCodeCallback(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}
	@Override
	public void onSuccess(Object data) {
		try {
			JSONObject jsonObj = getJsonObject();
			if (jsonObj != null) {
				if (!jsonObj.isNull("areacode")) {
					// Codes longer than four characters are cut, e.g. "110105" becomes "110100",
					// while "0" or any code of four characters or fewer is kept; when areacode is
					// absent or null, the id stored earlier is reused.
					activity.selectedCityId = jsonObj.getString("areacode");
					// 截取前四位并补'00'，得到城市级别的行政区域编码
					if (activity.selectedCityId.length() > 4)
						activity.selectedCityId = activity.selectedCityId.substring(0, 4) + "00";
				}
				// Id "0" always gets the fixed name "全国" and ignores any "city" field; other ids
				// take the cleaned "city" value, and nothing is bound unless that name and the id
				// are both non-empty.
				if ("0".equals(activity.selectedCityId)) {
					activity.selectedCityName = "全国";
					activity.locationText.setText(activity.selectedCityName);
					if (!activity.selectedCityName.equals("")
							&& activity.selectedCityId != null
							&& !activity.selectedCityId.equals("")) {
						activity.bindLocationClick();
						activity.locationText.setText(activity.selectedCityName);
					}
					return;
				} else {
					if (jsonObj.has("city")) {
						activity.selectedCityName = StringUtils.clean(jsonObj.getString("city"));
						if (!activity.selectedCityName.equals("")
								&& activity.selectedCityId != null
								&& !activity.selectedCityId.equals("")) {
							activity.bindLocationClick();
							activity.locationText.setText(activity.selectedCityName);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable t , int errorNo, String strMsg) {
		super.onError(t,errorNo, strMsg);
		activity.selectedCityName = "全国";
		activity.selectedCityId = "0";
		activity.bindLocationClick();
		Dialogs.showToast(activity, getMessage());
	}
}
