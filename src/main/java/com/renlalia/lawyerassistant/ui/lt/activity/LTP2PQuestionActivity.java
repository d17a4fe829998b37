/*
 * A one-to-one consultation screen with three tabs: unanswered, my answers, and follow-ups. Each
 * tab is a list fragment built with the shared pager. Page changes go to a ChatPageChangeListener
 * given this activity. The first fragment is loaded explicitly, because opening on the first page
 * fires no page change.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.lt.consult.P2pAskListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.P2pQuestionListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.QuestionListFragment;

import java.util.ArrayList;

public class LTP2PQuestionActivity extends TabPagerActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LTP2PQuestionActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setTitle("一对一咨询");

		// The titles must stay in the same order as the fragments added below.
		String[] titles = new String[] { "未解答", "我的解答", "追问" };
		setTitles(titles);

		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new P2pQuestionListFragment(pager, 0));
		fragmentList.add(new QuestionListFragment(pager, 1));
		fragmentList.add(new P2pAskListFragment(pager));
		setFragments(fragmentList);

		initTitleBar();
		// After setFragments, the next statement casts the first fragment to
		// P2pQuestionListFragment, so that fragment must stay first in the list.
		setOnPageChangeListener(new ChatPageChangeListener(this));

		((P2pQuestionListFragment)fragments.get(0)).ensureLoaded();
	}
}
