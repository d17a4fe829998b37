/*
 * Item click handler for the unselected-channel list: it opens the service named by the clicked
 * channel in notAtList.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class UnselectedItemClickListener implements AdapterView.OnItemClickListener {
	final ServiceNumActivity activity;

	UnselectedItemClickListener(ServiceNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int position, final long arg3) {
		// Clicks are ignored when notAtList is null or the position is past its end.
		if (activity. notAtList != null && position < activity. notAtList.size()) {
			activity.openService(activity. notAtList.get(position).getName());
		}
	}

}
