/*
 * Reacts to taps in the LSServiceCityActivity list. A city with children opens a nested city
 * screen for them with request code 1, and a city without children goes to selectCity, which
 * returns it to the caller.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.OnLineCity;

// 城市列表点击的处理类
class CityItemClickListener implements AdapterView.OnItemClickListener
{
    final LSServiceCityActivity activity;

    CityItemClickListener (LSServiceCityActivity activity) {
        this.activity = activity;
    }

    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 is skipped and position n maps to cities[n-1]. Because n is at most the list
        // size, the modulo leaves the index unchanged; for example, position 3 in a list of 5
        // picks index 2.
        if (position != 0 && position <= activity.cities.size()) {
            OnLineCity city = activity.cities.get((position - 1) % activity.cities.size());
            if (city != null) {
                if (city.getChilds() != null && city.getChilds().size() != 0) {     // 有下级则打开下级列表
                    LSServiceCityActivity.startWithCity (activity.activity, city, 1);
                }
                else {      // 无下级则返回选择
                    activity.selectCity (city);
                }
            }
        }
    }
}
