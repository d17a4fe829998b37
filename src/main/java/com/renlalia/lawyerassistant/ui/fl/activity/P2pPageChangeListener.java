/*
 * Starts lazy loading for the ViewPager page the user switches to. Page 0 is cast to
 * P2pQuestion1Fragment and every other page to P2pQuestionFragment, so the fragments list must
 * hold those types at those indices.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.support.v4.view.ViewPager;

import com.renlalia.lawyerassistant.ui.fl.question.P2pQuestion1Fragment;
import com.renlalia.lawyerassistant.ui.fl.question.P2pQuestionFragment;

class P2pPageChangeListener implements ViewPager.OnPageChangeListener {

	final FLP2pActivity activity;

	P2pPageChangeListener(FLP2pActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Out-of-range indices return early instead of throwing.
		if (arg0 < 0 || arg0 >= activity.fragments.size()) {
			return;
		}
		if (arg0 != 0) {
			((P2pQuestionFragment) activity.fragments.get(arg0))
					.loadIfNeeded();
		} else {
			((P2pQuestion1Fragment) activity.fragments.get(0))
					.loadIfNeeded();
		}
	}

	/**
	 * Scroll events need no handling.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
