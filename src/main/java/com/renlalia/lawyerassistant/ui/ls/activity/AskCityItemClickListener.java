/*
 * Reacts to taps in the city list. An entry with both province and city text toggles its
 * subscription, while any other non-null entry opens the next level of the picker.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.City;

class AskCityItemClickListener implements AdapterView.OnItemClickListener {
	final LSAskCityActivity activity;
	AskCityItemClickListener(LSAskCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest shift by one, so position 3 reads cities.get(2).
		// Positions beyond the list size are ignored.
		if(position != 0 && position <= activity.cities.size()) {
			City c = (City) activity.cities.get(position - 1);
			if(c != null && c.getProvince() != null && c.getProvince().trim().length() > 0 
					&& c.getCity() != null && c.getCity().trim().length() > 0) {// 订阅城市
				if(!activity.isSelected(c.getId())) {// 如果没有订阅，则直接订阅
					// 更新状态为正在订阅
					c.setIsload(true);
					if(activity.cityAdapter != null) {
						activity.cityAdapter.notifyDataSetChanged();
					}
					activity.addCity(c);
				} else { // 已订阅，则取消订阅
					// 更新状态为取消中
					c.setIsload(true);
					if(activity.cityAdapter != null) {
						activity.cityAdapter.notifyDataSetChanged();
					}
					activity.removeCity(c);
					
				}
				
			} else if(c != null) { //继续加载下一级
				// Opens a nested picker with this entry as the new level, passing the same
				// channel, token and current selectedNames.
				LSAskCityActivity.startWithSelection(activity.self, activity.channel, activity.authToken, c, activity.selectedNames, 1);
			}
		}
	}

}
