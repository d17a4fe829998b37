/*
 * Keeps the floating section title and the side bar in step with scrolling. It turns the first
 * visible list position into a data-row index, asks the activity's AlphabetIndexer for its
 * section, and shows that section's character in titleLayout.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

class CursorIndexScrollListener implements AbsListView.OnScrollListener {
	final CursorIndexActivity	activity;

	/**
	 * Starts at -1, so the title text is set on the first onScroll.
	 */
	private int					lastFirstPosition;



	CursorIndexScrollListener(CursorIndexActivity activity)
	{
		this.activity = activity;
		lastFirstPosition = -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// List positions count the header views; the indexer counts data rows only.
		firstVisibleItem = Math.max(0, firstVisibleItem - activity.listView.getHeaderViewsCount());
		// The section of the first visible row and the first row of the next section drive the
		// updates below.
		int sectionIndex = activity.indexer.getSectionForPosition(firstVisibleItem);
		int nextSectionPosition = activity.indexer
				.getPositionForSection(sectionIndex + 1);

		// titleText
		if (firstVisibleItem != lastFirstPosition)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
			params.topMargin = 0;
			activity.titleLayout.setLayoutParams(params);
			activity.titleText.setText(String.valueOf(activity.indexChars.charAt(sectionIndex)));
			lastFirstPosition = firstVisibleItem;
		}

		// On a section change the previously marked bar label gets a transparent background;
		// currentSection -1 means there is none.
		if (sectionIndex != activity.currentSection)
		{
			if (activity.currentSection != -1)
				((TextView) activity.indexerLayout.getChildAt(activity.currentSection)).setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
			activity.currentSection = sectionIndex;
		}

		// Holds when the row just below the first visible one starts the next section.
		if (nextSectionPosition == firstVisibleItem + 1)
		{
			View childView = view.getChildAt(0);
			if (childView != null)
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
				if (params.topMargin != 0)
				{
					params.topMargin = 0;
					activity.titleLayout.setLayoutParams(params);
				}
			}
		}

		// With a header, the floating title is shown only once the header's top edge is at or
		// above the screen top (rect.top <= 0).
		if (activity.headerView != null)
		{
			Rect rect = new Rect();
			activity.headerView.getGlobalVisibleRect(rect);
			if (rect.top <= 0)
			{
				activity.titleLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.titleLayout.setVisibility(View.GONE);
			}
		}
	}
}
