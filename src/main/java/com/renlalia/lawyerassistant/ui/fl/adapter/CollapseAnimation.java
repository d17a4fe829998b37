/*
 * Shrinks a view's height linearly to zero over the animation's run and hides the view once the
 * run finishes.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
	final SearchHistoryAdapter adapter;
	private final View view;
	private final int startHeight ;

	CollapseAnimation(final SearchHistoryAdapter adapter,View v, int originalHeight) {
		this.adapter = adapter; 
		view = v;
		startHeight = originalHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			// Example: with startHeight 120 at interpolatedTime 0.25 the height becomes 120 - 30 =
			// 90, and requestLayout applies it.
			view.getLayoutParams().height = startHeight
					- (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
