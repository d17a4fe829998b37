/*
 * Opens the public chat screen in urgent form for a tapped UrgenQuestion row, using startUrgent
 * with the row's qid.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.UrgenQuestion;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;

class UrgenQuestionClickListener implements AdapterView.OnItemClickListener {

	final UrgenQuestionFragment ui;

	UrgenQuestionClickListener(UrgenQuestionFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.questions.size()) {
			UrgenQuestion question = ui.questions.get(position - 1);
			if (question != null) {
				// The true argument is what separates this from the plain start call used by the
				// other public lists.
				PublicChatActivity.startUrgent(ui, question.getQid(), true, 0);
			}
		}
	}
}
