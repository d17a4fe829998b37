/*
 * Handles a click by asking the skill activity to reload its skills through loadSkills, no matter
 * which view was clicked.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;

class AskSkillClickListener implements View.OnClickListener {
	final LSAskSkillActivity activity;
	AskSkillClickListener(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadSkills();
	}
}
