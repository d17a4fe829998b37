/*
 * Lets a finger on the alphabet bar jump the list to a letter and shows that letter in a centred
 * toast view while the finger is down.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 滑动索引监听
 */
class CursorIndexTouchListener implements View.OnTouchListener {
	final CursorIndexActivity	activity;



	CursorIndexTouchListener(CursorIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The bar's height is read on every event, so the mapping follows any size change.
		float indexerHeight = activity.indexerLayout.getHeight();

		// Dividing the touch fraction by 0.037037037 multiplies it by about 27, one band per
		// indexChars character; a touch at half the height gives 0.5 / 0.037037037 = 13.5, index
		// 13, which is 'M'.
		int index = (int) (event.getY() / indexerHeight / 0.037037037f);
		// Touches above or below the bar are clamped to 0 and 26, the first and last characters.
		if (index < 0)
			index = 0;
		else if (index > 26)
			index = 26;

		// Shares currentSection with the scroll listener so both clear the same previously marked
		// label.
		if (activity.currentSection != index)
		{
			if (-1 != activity.currentSection)
			{
				((TextView) activity.indexerLayout.getChildAt(activity.currentSection)).setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
			}
			activity.currentSection = index;
		}

		String indexText = String.valueOf(activity.indexChars.charAt(index));
		// The indexer counts data rows; a header view above them shifts list positions by its count.
		int position = activity.indexer.getPositionForSection(index) + activity.listView.getHeaderViewsCount();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				activity.sectionToastLayout.setVisibility(View.VISIBLE);
				activity.sectionToastText.setText(indexText);
				activity.listView.setSelection(position);
				break;

			case MotionEvent.ACTION_MOVE:
				activity.sectionToastLayout.setVisibility(View.VISIBLE);
				activity.sectionToastText.setText(indexText);
				activity.listView.setSelection(position);
				break;

			// ACTION_UP has no break and runs on into default, which hides the toast again.
			case MotionEvent.ACTION_UP:
				activity.indexerLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
				activity.sectionToastLayout.setVisibility(View.GONE);

			default:
				activity.sectionToastLayout.setVisibility(View.GONE);
				break;
		}
		// Returning true consumes every event, so the bar keeps receiving the move and up events
		// of the gesture.
		return true;
	}
}
