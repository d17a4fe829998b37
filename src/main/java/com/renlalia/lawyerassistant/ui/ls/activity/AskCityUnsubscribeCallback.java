/*
 * Finishes a city unsubscribe request. The City's loading flag is cleared, its id leaves
 * selectedNames only on a "SUCC" reply, and the adapter and title are refreshed whether the
 * request succeeded or failed.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.City;

class AskCityUnsubscribeCallback extends ApiResponse{
	final LSAskCityActivity activity;
	AskCityUnsubscribeCallback(LSAskCityActivity activity) {
		this.activity = activity;
	}
	// 取消订阅地区成功
	@Override
	public void onSuccess(Object data) {
		City city = null;
		if(getData() != null && getData() instanceof City) {
			city = (City) getData();
			city.setIsload(false);
		}
		if("SUCC".equals(getStringData()) && city != null) {
			// Only the first matching id is removed; if the list held the id twice, one copy would
			// remain. The break also stops the index loop right after the removal shifts the later
			// items.
			for(int i = 0; i < activity.selectedNames.size(); i++) {
				if(activity.selectedNames.get(i).equals(city.getId())) {
					activity.selectedNames.remove(i);
					break;
				}
			}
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
		if(activity.cityAdapter != null) {
			activity.cityAdapter.setSelectedIds(activity.selectedNames);
			activity.cityAdapter.notifyDataSetChanged();
		}
		// 更新title显示
		activity.updateTitle();
		Dialogs.showMessage(activity.self, getMessage());
	}
	
}
