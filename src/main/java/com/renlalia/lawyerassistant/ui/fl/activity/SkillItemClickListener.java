/*
 * Handles a tap in the skill list of FLGetSkillActivity: it either steps one level deeper or
 * returns the tapped leaf to whoever started the activity.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.PublicSkill;

/**
 * A skill with children opens the next level of the picker; a leaf is the result ("skill").
 */
class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final FLGetSkillActivity activity;

	SkillItemClickListener(FLGetSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the adapter of the list skips its header row
		Object item = parent.getAdapter().getItem(position);
		// instanceof is false for null too, so a null item or an item of another type is ignored.
		if (!(item instanceof PublicSkill)) {
			return;
		}
		PublicSkill skill = (PublicSkill) item;
		// A null child list counts as a leaf, just like an empty one.
		if (skill.getChilds() != null && skill.getChilds().size() > 0) {
			FLGetSkillActivity.startWithSkill(activity, 1, skill);
		} else {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("skill", skill));
			activity.finish();
		}
	}
}
