/*
 * Second step of hideTips' animation chain: when the reply count finishes sliding out, it is
 * hidden and the bottom bar starts a2, whose own end is handled by NotReplyAnimationListener.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;
import android.view.animation.Animation;

import com.renlalia.lawyerassistant.R;

class HideReplyAnimationListener implements Animation.AnimationListener {

	final QuestionChatActivity activity;
	private final Animation a2;

	HideReplyAnimationListener(QuestionChatActivity activity, Animation a2) {
		this.activity = activity;
		this.a2 = a2;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.replyCountView.setVisibility(View.GONE);
		activity.findViewById(R.id.chat_bottom_lay).startAnimation(a2);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
