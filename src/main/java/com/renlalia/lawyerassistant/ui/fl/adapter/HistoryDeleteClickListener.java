/*
 * Click handler for the delete control of one history row.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.view.View;

/**
 * The delete control of a history row: hands the row's position to the slide listener.
 */
class HistoryDeleteClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	private final int position;

	HistoryDeleteClickListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time; if none is set, the tap is ignored.
		if (adapter.slideListener != null) {
			adapter.slideListener.onDelete(position);
		}
	}
}
