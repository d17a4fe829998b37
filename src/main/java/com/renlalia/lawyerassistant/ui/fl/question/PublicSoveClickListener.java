/*
 * Opens the public chat screen for a tapped PublicSove row, identified by its qid.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.PublicSove;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;

class PublicSoveClickListener implements AdapterView.OnItemClickListener {

	final PublicSoveFragment ui;

	PublicSoveClickListener(PublicSoveFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.soves.size()) {
			PublicSove sove = ui.soves.get(position - 1);
			if (sove != null) {
				// Only chat navigation happens here; no read state is kept for these rows.
				PublicChatActivity.start(ui, sove.getQid(), 0);
			}
		}
	}
}
