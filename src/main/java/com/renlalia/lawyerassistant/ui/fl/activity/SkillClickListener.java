/*
 * Click listener that does one thing: it calls the activity's saveSelection.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.view.View;

class SkillClickListener implements View.OnClickListener {
	final FLGetSkillActivityV2 activity;

	SkillClickListener(FLGetSkillActivityV2 getSkillActivity) {
		activity = getSkillActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelection();
	}
}
