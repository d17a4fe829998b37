/*
 * Opens the chat screen for a tapped P2pQuestion1 row. The first time a row is opened, it is also
 * marked read in memory and in ReadCache.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.P2pQuestion1;
import com.renlalia.lawyerassistant.ui.fl.activity.P2pChatActivity;

class P2pQuestion1ClickListener implements AdapterView.OnItemClickListener {

	final P2pQuestion1Fragment ui;

	P2pQuestion1ClickListener(P2pQuestion1Fragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.questions.size()) {
			P2pQuestion1 question = ui.questions.get(position - 1);
			if (question != null) {
				P2pChatActivity.start(ui, question.getRepid(), 0);
				// The read flag is set and saved only once per item. The adapter refresh redraws
				// the row without refetching, and the cache entry is keyed by the same repid
				// passed to the chat screen.
				if (!question.isRead()) {
					question.setRead(true);
					ui.adapter.notifyDataSetChanged();
					ReadCache.create().saveFLP2pByqid(question.getRepid());
				}
			}
		}
	}
}
