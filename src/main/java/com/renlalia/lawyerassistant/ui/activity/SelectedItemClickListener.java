/*
 * Item click handler for the selected-channel list: it passes the clicked channel's name from
 * atList to ServiceNumActivity.openService.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectedItemClickListener implements AdapterView.OnItemClickListener {
	final ServiceNumActivity activity;

	SelectedItemClickListener(ServiceNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int position, final long arg3) {
		// Clicks are ignored when atList is null or the position is past its end.
		if (activity. atList != null && position < activity. atList.size()) {
			activity.openService(activity. atList.get(position).getName());
		}
	}

}
