/*
 * Opens the chat screen for a tapped P2pQuestion row, identified by its repid.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.P2pQuestion;
import com.renlalia.lawyerassistant.ui.fl.activity.P2pChatActivity;

class P2pQuestionClickListener implements AdapterView.OnItemClickListener {

	final P2pQuestionFragment ui;

	P2pQuestionClickListener(P2pQuestionFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions are offset by one from the data index
		if (position > 0 && position <= ui.questions.size()) {
			P2pQuestion question = ui.questions.get(position - 1);
			if (question != null) {
				// No read state is recorded here; the tap only opens the chat for this question.
				P2pChatActivity.start(ui, question.getRepid(), 0);
			}
		}
	}
}
