/*
 * Closes the search popup on clicks from any view except the search layout, the result list and
 * the input field.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;

import com.renlalia.lawyerassistant.R;

class CursorSearchDismissClickListener implements View.OnClickListener {
	final CursorIndexActivity	activity;



	CursorSearchDismissClickListener(CursorIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The search_layout click handler swallows taps on the search bar, so only the background
		// and cancel views close the popup.
		if (v.getId() != R.id.search_layout
				&& v.getId() != R.id.search_listview
				&& v.getId() != R.id.search_input)
		{
			CursorIndexActivity.dismissSearchPopup(activity);
		}
	}
}
