/*
 * Opens the public chat screen for a tapped FLPublicQuestion row. The first time a row is opened,
 * it is also marked read in memory and in ReadCache.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.FLPublicQuestion;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;

class PublicQuestionClickListener implements AdapterView.OnItemClickListener {

	final PublicQuestionFragment ui;

	PublicQuestionClickListener(PublicQuestionFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.questions.size()) {
			FLPublicQuestion question = ui.questions.get(position - 1);
			if (question != null) {
				PublicChatActivity.start(ui, question.getQid(), 0);
				// The flag is set and saved only once per question. The adapter refresh redraws
				// the row in place, and the cache entry uses the same qid passed to the chat
				// screen.
				if (!question.isRead()) {
					question.setRead(true);
					ui.adapter.notifyDataSetChanged();
					ReadCache.create().saveFLPubByqid(question.getQid());
				}
			}
		}
	}
}
