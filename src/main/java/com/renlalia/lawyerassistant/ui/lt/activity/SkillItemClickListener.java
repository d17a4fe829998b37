/*
 * Handles taps in LTGetSkillActivity's list: a skill with children opens another skill picker for
 * that skill, while a skill without children is returned as the "skill" result extra and the
 * screen closes.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.PublicSkill;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final LTGetSkillActivity activity;

	SkillItemClickListener(LTGetSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored; position p picks skills[p - 1], so position 1 gives the first
		// skill.
		if (position <= 0 || position > activity.skills.size())
			return;
		PublicSkill skill = activity.skills.get(position - 1);
		if (skill == null)
			return;
		if (skill.getChilds() != null && skill.getChilds().size() > 0) {
			LTGetSkillActivity.startForEdit(activity.activity, 0, skill);
		} else {
			Intent data = new Intent();
			data.putExtra("skill", skill);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
