/*
 * Replays a saved search: the tapped row's map supplies the areacode, sid and grade values, which
 * are returned as city, skill and grade before the search screen closes.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A tapped history row repeats that search: its city, skill and grade go back as the result.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final FLPublicSearch activity;

	HistoryItemClickListener(FLPublicSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The range check keeps get from throwing when the list view reports a position outside
		// historyList.
		if (position < 0 || position >= activity.historyList.size()) {
			return;
		}
		Map<String, String> search = activity.historyList.get(position);
		Intent intent = new Intent();
		// A key missing from the map yields a null extra rather than an error.
		intent.putExtra("city", search.get("areacode"));
		intent.putExtra("skill", search.get("sid"));
		intent.putExtra("grade", search.get("grade"));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
