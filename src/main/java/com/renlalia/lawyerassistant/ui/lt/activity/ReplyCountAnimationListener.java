/*
 * Second step of showReplyCount's chain: when the bottom bar has finished sliding in, the reply
 * count becomes visible and starts a2, its slide in from the left.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;
import android.view.animation.Animation;

class ReplyCountAnimationListener implements Animation.AnimationListener {
	final QuestionChatActivity activity;
	private final Animation a2;

	ReplyCountAnimationListener(QuestionChatActivity activity, Animation a2) {
		this.activity = activity;
		this.a2 = a2;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.replyCountView.setVisibility(View.VISIBLE);
		activity.replyCountView.startAnimation(a2);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
