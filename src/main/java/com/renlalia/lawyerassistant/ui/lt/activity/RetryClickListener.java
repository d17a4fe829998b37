/*
 * Forwards the load-state view's retry click to the activity's onRetryClick.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final QuestionChatActivity activity;

	RetryClickListener(QuestionChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onRetryClick(view);
	}
}
