/*
 * Hosts the question-library screen as three tabs of list fragments: unanswered, the lawyer's
 * answers and follow-ups. The left and right title actions open the skill and city pickers. Their
 * results come back through onActivityResult, which filters the first tab and switches to it. The
 * chosen city name is kept in preferences, so the right button shows it again on the next visit.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicQuestionListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicReaskListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicSolveListFragment;

import java.util.ArrayList;

public class LTQuestionActivity extends TabPagerActivity {
	
	/**
	 * Index 0 must stay a PublicQuestionListFragment, because onActivityResult casts it to that
	 * type.
	 */
	ArrayList<Fragment> fragments3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A skill result sets the first tab's type. A city result sets its city from the id extra,
		// while the city extra is the name that is saved and shown.
		if(resultCode == Activity.RESULT_OK){
			if(data.hasExtra("skill")){
				((PublicQuestionListFragment)fragments3.get(0)).setType(data.getStringExtra("skill"));
				setCurrentTab(0);
			}else if(data.hasExtra("city")){
				((PublicQuestionListFragment)fragments3.get(0)).setCity(data.getStringExtra("id"));
				PrefsUtils.putString(this, "lt_search_city_name", data.getStringExtra("city"));
				setRightButton(0, data.getStringExtra("city"));
				setCurrentTab(0);
			}
		}
	}

	@Override
	public void doAction(View v) {
		LTGetSkillActivityV2.start(LTQuestionActivity.this);
	}
	
	@Override
	public void doSubAction(View v) {
		LTGetCityActivityV2.start(this);
	}
	
	private void initViews() {
		setTitle("问题库");
		setLeftText("分类专长");
		// A saved city name that is null or blank falls back to the default label.
		setRightButton(0, PrefsUtils.getString(this, "lt_search_city_name")!=null&&!PrefsUtils.getString(this, "lt_search_city_name").trim().equals("")?PrefsUtils.getString(this, "lt_search_city_name"):"全国");
		setTitles(new String[] { "未解答", "我的解答","追问"});
		fragments3 = new ArrayList<Fragment>();
		fragments3.add(new PublicQuestionListFragment(pager));
		fragments3.add(new PublicSolveListFragment(pager));
		fragments3.add(new PublicReaskListFragment(pager));
		setFragments(fragments3);

		initTitleBar();
		// The listener receives this activity, which gives it access to the package-private
		// visibility helpers below.
		setOnPageChangeListener(new QuestionPageListener(this));
	}

	/**
	 * Shows or hides the city filter (the title subtitle); it filters the first tab only.
	 */
	void setIndicatorVisibility(int visibility) {
		setRightIcon(visibility);
	}

	/**
	 * Shows or hides the skill filter (the title action); it filters the first tab only.
	 */
	void setTabBarVisibility(int visibility) {
		setTitleBarBackground(visibility);
	}
}
