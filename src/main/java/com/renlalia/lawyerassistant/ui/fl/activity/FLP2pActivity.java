/*
 * Tabbed screen for one-to-one consultations with three tabs: a P2pQuestion1Fragment first, then
 * two P2pQuestionFragment pages built with indexes 1 and 2. Only the first page is told to load
 * here; page switches go to P2pPageChangeListener.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlalia.lawyerassistant.ui.fl.question.P2pQuestion1Fragment;
import com.renlalia.lawyerassistant.ui.fl.question.P2pQuestionFragment;

import java.util.ArrayList;

public class FLP2pActivity extends com.renlalia.lawyerassistant.ui.activity.TabPagerActivity {
	/**
	 * 启动方法
	 * @param activity
	 */
	public static void start(Activity activity){
		// Used by the home screen's one-to-one tile.
		activity.startActivity(new Intent(activity,FLP2pActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private void initViews(){
		setTitle("一对一咨询");
		setTitles(new String[] {"未解答", "我的解答", "追问" }); 
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		// The order of fragments must match the titles, and the cast below needs index 0 to stay a
		// P2pQuestion1Fragment.
		fragments.add(new P2pQuestion1Fragment(pager,0));
		fragments.add(new P2pQuestionFragment(pager,1));
		fragments.add(new P2pQuestionFragment(pager,2));
		setFragments(fragments);
		// setFragments must come first so setupPager has pages to show.
		setupPager(); 
		setOnPageChangeListener(new P2pPageChangeListener(this));
		P2pQuestion1Fragment frag=(P2pQuestion1Fragment)
				fragments.get(0);
		frag.loadIfNeeded();
	}
}
