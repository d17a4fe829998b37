/*
 * Keeps the activity's selectedSkills list of skill names in step with the toggle buttons and
 * shows the count in the title bar as the myskill string followed by "(n)".
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.LawSkill;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDetailAdapter;

class SkillToggleListener implements SkillDetailAdapter.OnSkillToggleListener {
	final FLMySkillActivity activity;

	SkillToggleListener(FLMySkillActivity flMySkillActivity) {
		activity = flMySkillActivity;
	}

	@Override
	public void onSkillToggled(ToggleButton btnSkill, int position,
			LawSkill skill, boolean isChecked) {
		if (!isChecked) {
			// Unchecking removes only the first matching name, so a name added twice needs two
			// unchecks.
			for (int i = 0; i < activity.selectedSkills.size(); i++) {
				if (activity.selectedSkills.get(i).equals(skill.getName())) {
					activity.selectedSkills.remove(i);
					break;
				}
			}
		} else {
			// At most 10 skills: with 10 already chosen, the button is set back to unchecked and a
			// message shown instead of adding, so the list never exceeds 10.
			if (activity.selectedSkills.size() >= 10) {
				if (btnSkill != null)
					btnSkill.setChecked(false);
				Dialogs.showMessage(activity.activity, "最多只能选10个专长");
			} else {
				activity.selectedSkills.add(skill.getName());
			}
		}
		if (activity.findViewById(R.id.title_bar_title_tv) != null)
			((TextView) activity.findViewById(R.id.title_bar_title_tv))
					.setText(activity.getResources().getString(R.string.myskill)
							+ "("+activity.selectedSkills.size()+")");
	}
}
