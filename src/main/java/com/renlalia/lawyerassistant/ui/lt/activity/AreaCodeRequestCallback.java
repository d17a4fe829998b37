/*
 * Handles the reply to an area-code lookup by writing the region id and name into
 * LTGetCityActivityV2's shared fields, updating its location label and binding its click handling.
 * On a request error it falls back to the nationwide choice "全国" with id "0", so the screen still
 * has a usable selection.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONObject;

class AreaCodeRequestCallback extends ApiResponse {
	final LTGetCityActivityV2 activity;

	AreaCodeRequestCallback(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		// 获取区域接口
		try {
			JSONObject jsonObject = getJsonObject();
			if (jsonObject != null) {

				// If "areacode" is absent or null, selectedCityId keeps the value it already had.
				if (!jsonObject.isNull("areacode")) {
					activity.selectedCityId = jsonObject.getString("areacode");
					// Codes longer than four characters are cut to their first four characters
					// plus "00", e.g. "3301061" becomes "330100"; shorter codes pass unchanged.
					if (activity.selectedCityId.length() > 4) {
						activity.selectedCityId = activity.selectedCityId
								.substring(0, 4) + "00";
					}
				}

				if ("0".equals(activity.selectedCityId)) {
					activity.selectedCityName = "全国";
					activity.locationNameView
							.setText(activity.selectedCityName);

					if (!activity.selectedCityName.equals("")
							&& activity.selectedCityId != null
							&& !activity.selectedCityId.equals("")) {
						activity.bindClickListener();
						activity.locationNameView
								.setText(activity.selectedCityName);
					}
				} else {
					if (jsonObject.has("city")) {
						activity.selectedCityName = StringUtils
								.nullToEmpty(jsonObject.getString("city"));
						// The listener is bound and the label set only when both name and id are
						// non-empty, so a blank city name leaves the label as it was.
						if (!activity.selectedCityName.equals("")
								&& activity.selectedCityId != null
								&& !activity.selectedCityId.equals("")) {
							activity.bindClickListener();
							activity.locationNameView
									.setText(activity.selectedCityName);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		super.onError(t, errorNo, strMsg);
		activity.selectedCityName = "全国";
		activity.selectedCityId = "0";
		activity.bindClickListener();
		Dialogs.showToast(activity, getMessage());
	}
}
