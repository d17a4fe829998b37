/*
 * Turns a tap on a list row into onItemSelected with the matching row map, after removing the
 * header's offset.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CursorIndexItemClickListener implements AdapterView.OnItemClickListener {
	final CursorIndexActivity	activity;



	CursorIndexItemClickListener(CursorIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// With a header, position 0 is the header, so positions 1 to size map to dataList index
		// position - 1; tapping position 3 selects dataList.get(2).
		if (activity.headerView != null && position > 0
				&& position <= activity.dataList.size())
		{
			activity.onItemSelected(activity.dataList.get(position - 1));
		}
		else if (activity.headerView == null && position >= 0
				&& position < activity.dataList.size())
		{
			activity.onItemSelected(activity.dataList.get(position));
		}
	}
}
