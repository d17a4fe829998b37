/*
 * Calls ensureLoaded on whichever fragment of LTP2PQuestionActivity's pager becomes selected.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.support.v4.view.ViewPager;

import com.renlalia.lawyerassistant.ui.lt.consult.P2pAskListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.P2pQuestionListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.QuestionListFragment;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
	final LTP2PQuestionActivity activity;

	ChatPageChangeListener(LTP2PQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Indexes outside the fragment list are ignored.
		if(position < 0 || position >= activity.fragments.size())
			return;
		// The casts fix the order of activity.fragments: index 0 must be a
		// P2pQuestionListFragment, index 1 a QuestionListFragment and every later index a
		// P2pAskListFragment, or a ClassCastException is thrown.
		if(position == 0) {
			P2pQuestionListFragment fragment = (P2pQuestionListFragment)activity.fragments.get(position);
			fragment.ensureLoaded();
		} else if(position == 1) {
			QuestionListFragment fragment = (QuestionListFragment)activity.fragments.get(position);
			fragment.ensureLoaded();
		} else {
			P2pAskListFragment fragment = (P2pAskListFragment)activity.fragments.get(position);
			fragment.ensureLoaded();
		}
	}
}
