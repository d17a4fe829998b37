/*
 * Click handler for a row's delete control that passes its row view and its position to the
 * adapter's animateRemove.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final SearchHistoryAdapter adapter;
	private final View view;
	private final int position;

	DeleteClickListener(final SearchHistoryAdapter adapter,
			View view, int position) {
		this.adapter = adapter; 
		this.view = view;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.animateRemove(view, position);
	}
}
