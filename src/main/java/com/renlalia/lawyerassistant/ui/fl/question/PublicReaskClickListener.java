/*
 * Opens the public chat screen for a tapped PublicReask row, identified by its qid.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.PublicReask;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;

class PublicReaskClickListener implements AdapterView.OnItemClickListener {

	final PublicReaskFragment ui;

	PublicReaskClickListener(PublicReaskFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.reasks.size()) {
			PublicReask reask = ui.reasks.get(position - 1);
			if (reask != null) {
				// Only chat navigation happens here; no read state is kept for these rows.
				PublicChatActivity.start(ui, reask.getQid(), 0);
			}
		}
	}
}
