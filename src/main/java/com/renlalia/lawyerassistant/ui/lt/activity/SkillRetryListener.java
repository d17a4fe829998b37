/*
 * Any click calls saveSelection on LTGetSkillActivityV2; this listener does nothing else.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.view.View;

class SkillRetryListener implements View.OnClickListener {
	final LTGetSkillActivityV2 activity;

	SkillRetryListener(LTGetSkillActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelection();
	}
}
