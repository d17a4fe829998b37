/*
 * Hosts the recommended-consultation screen as three tabs: unanswered, the lawyer's answers and
 * follow-ups. start opens it without extras. After the tabs and title bar are set, the first tab
 * is asked to load through loadIfNeeded.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.lt.consult.ConsultListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicConsultListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicReaskListFragment;

import java.util.ArrayList;

public class LTUrgenQuestionActivity extends TabPagerActivity {
	
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LTUrgenQuestionActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		setTitle("推荐咨询");
		setTitles(new String[] { "未解答", "我的解答","追问"});
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Index 0 must stay a ConsultListFragment, since it is cast to that type to start its
		// load.
		fragments.add(new ConsultListFragment(pager, 0));
		fragments.add(new PublicConsultListFragment(pager, 1));
		fragments.add(new PublicReaskListFragment(pager));
		setFragments(fragments);

		initTitleBar();
		setOnPageChangeListener(new UrgenPageListener(this));
		((ConsultListFragment)fragments.get(0)).loadIfNeeded();
	}
}
