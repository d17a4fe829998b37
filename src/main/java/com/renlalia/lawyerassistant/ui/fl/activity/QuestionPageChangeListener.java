package com.renlalia.lawyerassistant.ui.fl.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlalia.lawyerassistant.ui.fl.question.PublicReaskFragment;
import com.renlalia.lawyerassistant.ui.fl.question.PublicSoveFragment;

class QuestionPageChangeListener implements
		ViewPager.OnPageChangeListener {

	final FLQuestionActivity activity;

	QuestionPageChangeListener(FLQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Pages 1 and 2 load on demand and hide the skill and city filters; every other page shows them
		// again. There is no bounds check, so fragments2 must hold the selected index.
		if (arg0 == 1) {
			((PublicSoveFragment) activity.fragments2.get(arg0)).loadIfNeeded();
			activity.setTitleBarBackground(View.GONE);
			activity.setRightIcon(View.GONE);
		} else if (arg0 == 2) {
			((PublicReaskFragment) activity.fragments2.get(arg0))
					.loadIfNeeded();
			activity.setTitleBarBackground(View.GONE);
			activity.setRightIcon(View.GONE);
		} else {
			activity.setTitleBarBackground(View.VISIBLE);
			activity.setRightIcon(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
