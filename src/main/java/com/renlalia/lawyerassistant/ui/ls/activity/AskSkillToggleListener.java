/*
 * Turns a toggle in the skill detail list into a request. In both cases the skill is first flagged
 * as loading and the list redrawn; then addSkill runs when the toggle is checked and removeSkill
 * when it is unchecked.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDetailAdapter2;

class AskSkillToggleListener implements SkillDetailAdapter2.OnSkillCheckedListener {
	final LSAskSkillActivity activity;
	AskSkillToggleListener(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSkillChecked(ToggleButton btn, int position, PublicSkill skill, boolean isChecked) {
		// The button and position arguments are not read; only the checked state and the skill
		// decide the branch.
		if(isChecked) { // 订阅
			
			 // 更新状态为正在订阅
			skill.setIsload(true);
			if(activity.detailAdapter != null) {
				activity.detailAdapter.notifyDataSetChanged();
			}
			// 开始提交订阅请求
			activity.addSkill(skill);
		} else { // 取消订阅
			// 更新状态为取消中
			skill.setIsload(true);
			if(activity.detailAdapter != null) {
				activity.detailAdapter.notifyDataSetChanged();
			}
			// 开始提交取消订阅请求
			activity.removeSkill(skill);
		}
	}
}
