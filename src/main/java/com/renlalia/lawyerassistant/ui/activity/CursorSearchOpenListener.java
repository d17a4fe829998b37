/*
 * Opens search by sliding the root view up by the search button's y offset over 300 ms, and passes
 * control to CursorSearchAnimationListener when the slide ends.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

class CursorSearchOpenListener implements View.OnClickListener {
	final CursorIndexActivity	activity;



	CursorSearchOpenListener(CursorIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The button's current y sets how far the root view slides, so the button ends up at the
		// top edge.
		activity.searchButtonY = activity.searchButton.getY();
		// 平移动画
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				0, -activity.searchButtonY);
		animation.setDuration(300);
		// Fill-after keeps the root view at its moved-up position after the animation ends.
		animation.setFillAfter(true);
		animation.setAnimationListener(new CursorSearchAnimationListener(this));
		activity.rootView.startAnimation(animation);

	}
}
