/*
 * Runs when a row's collapse animation ends. It flags the row's holder as deleted so getView
 * inflates a fresh view instead of reusing the collapsed one, then reports the position to the
 * adapter's delete listener if one is set.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.view.View;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {
	final SearchHistoryAdapter adapter;
	private final View view;
	private final int position;

	RemoveAnimationListener(final SearchHistoryAdapter adapter,
			View view, int position) {
		this.adapter = adapter; 
		this.view = view;
		this.position = position;
	}

	/**
	 * The view tag must be a SearchHistoryAdapter.ViewHolder, which getView sets when it inflates
	 * a row.
	 */
	public void onAnimationEnd(Animation animation) {
		((SearchHistoryAdapter.ViewHolder)view.getTag()).deleted = true;
		// With no listener set, the row is only flagged; nothing here removes the entry from the
		// data.
		if(adapter.listener != null){
			adapter.listener.onDelete(position);
		}
	}

	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	public void onAnimationStart(Animation animation) {
		
	}
}
