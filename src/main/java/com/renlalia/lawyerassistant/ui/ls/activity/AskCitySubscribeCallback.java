/*
 * Finishes a city subscribe request. The City attached to the request has its loading flag
 * cleared, a non-empty reply adds its id to selectedNames, and an empty reply shows a failure
 * dialog; after success or error, the adapter and the title are refreshed.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.City;

// 订阅
class AskCitySubscribeCallback extends ApiResponse {
	final LSAskCityActivity activity;
	AskCitySubscribeCallback(LSAskCityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object data) {
		City city = null;
		if(getData() != null && getData() instanceof City) {
			city = (City) getData();
			city.setIsload(false);
		}
		// 订阅成功，加入selection list存储订阅信息
		if(StringUtils.nullToEmpty(getStringData()).length() > 0) {
			if(city != null) {
				activity.selectedNames.add(city.getId());
			}
		} else {
			Dialogs.showMessage(activity.self, "订阅失败...");
		}
			
		if(activity.cityAdapter != null) {
			activity.cityAdapter.setSelectedIds(activity.selectedNames);
			activity.cityAdapter.notifyDataSetChanged();
		}
		// 更新title显示
		activity.updateTitle();
	}
			@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		if(getData() != null && getData() instanceof City) {
			((City) getData()).setIsload(false);
		}
		// The error path leaves selectedNames unchanged, so this redraw shows the row's state from
		// before the request with its loading flag cleared, and then the response's message is
		// shown.
		if(activity.cityAdapter != null) {
			activity.cityAdapter.setSelectedIds(activity.selectedNames);
			activity.cityAdapter.notifyDataSetChanged();
		}
		// 更新title显示
		activity.updateTitle();
		Dialogs.showMessage(activity.self, getMessage());
		
	}
	
}
