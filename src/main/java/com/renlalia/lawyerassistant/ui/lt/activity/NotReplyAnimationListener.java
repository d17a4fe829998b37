/*
 * Last step of hideTips' animation chain: once the bottom bar has slid away, it is hidden and the
 * not-replied tip becomes visible.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;
import android.view.animation.Animation;

import com.renlalia.lawyerassistant.R;

class NotReplyAnimationListener implements Animation.AnimationListener {

	final QuestionChatActivity activity;
	private final Animation a3;

	NotReplyAnimationListener(QuestionChatActivity activity, Animation a3) {
		this.activity = activity;
		this.a3 = a3;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.findViewById(R.id.chat_bottom_lay).setVisibility(View.GONE);
		// The tip is made visible before a3 starts, so its slide-in can be seen.
		activity.notReplyView.setVisibility(View.VISIBLE);
		activity.notReplyView.startAnimation(a3);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
