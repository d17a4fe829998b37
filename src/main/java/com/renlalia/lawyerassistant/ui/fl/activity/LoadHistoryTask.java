/*
 * Reloads the history list from SearchCache in place: clearing first keeps repeated runs from
 * duplicating rows, a null result leaves the list empty, and the adapter is then told to redraw.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.lawyerassistant.database.SearchCache;

import java.util.List;
import java.util.Map;

/**
 * Fills the history list with the saved searches, newest first.
 */
class LoadHistoryTask implements Runnable {
	final FLPublicSearch activity;

	LoadHistoryTask(FLPublicSearch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Map<String, String>> saved = SearchCache.create().getSearchList();
		activity.historyList.clear();
		if (saved != null) {
			activity.historyList.addAll(saved);
		}
		activity.historyAdapter.notifyDataSetChanged();
	}
}
