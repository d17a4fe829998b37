/*
 * Lazy-loads the page selected in the urgent-question ViewPager. Index 0 must be an
 * UrgentQuestionFragment and each later index an UrgenQuestionFragment, because each page is cast
 * before loadIfNeeded is called.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.support.v4.view.ViewPager;

import com.renlalia.lawyerassistant.ui.fl.question.UrgenQuestionFragment;
import com.renlalia.lawyerassistant.ui.fl.question.UrgentQuestionFragment;

class UrgentQuestionPageChangeListener implements ViewPager.OnPageChangeListener {

	final FLUrgenQuestionActivity activity;

	UrgentQuestionPageChangeListener(FLUrgenQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Out-of-range indices return early instead of throwing.
		if (arg0 < 0 || arg0 >= activity.fragments.size()) {
			return;
		}
		if (arg0 != 0) {
			((UrgenQuestionFragment) activity.fragments.get(arg0))
					.loadIfNeeded();
		} else {
			((UrgentQuestionFragment) activity.fragments.get(0))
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
