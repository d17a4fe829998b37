/*
 * Tabbed screen for urgent consultations with three tabs: an UrgentQuestionFragment first, then
 * two UrgenQuestionFragment pages built with indexes 1 and 2. Only the first page is told to load
 * here; page switches go to UrgentQuestionPageChangeListener.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.fl.question.UrgenQuestionFragment;
import com.renlalia.lawyerassistant.ui.fl.question.UrgentQuestionFragment;

import java.util.ArrayList;

public class FLUrgenQuestionActivity extends TabPagerActivity {
	/**
	 * 启动方法
	 * @param activity
	 */
	public static void start(Activity activity){
		// Static launcher taking the caller activity as the Context.
		activity.startActivity(new Intent(activity,FLUrgenQuestionActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews(){
		setTitle("加急咨询");
		setTitles(new String[] {"未解答", "我的解答", "追问" }); 
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		// The order of fragments must match the titles, and the cast below needs index 0 to stay
		// an UrgentQuestionFragment.
		fragments.add(new UrgentQuestionFragment(pager, 0));
		fragments.add(new UrgenQuestionFragment(pager, 1));
		fragments.add(new UrgenQuestionFragment(pager, 2));
		setFragments(fragments);
		// setFragments must come first so setupPager has pages to show.
		setupPager(); 
		setOnPageChangeListener(new UrgentQuestionPageChangeListener(this));
		UrgentQuestionFragment frag = (UrgentQuestionFragment) fragments
				.get(0);
		frag.loadIfNeeded();
	}
}
