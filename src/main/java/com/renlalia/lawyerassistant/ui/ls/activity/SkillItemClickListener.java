/*
 * Handles taps in LSServiceSkillActivity's list, reading and changing the activity's selection
 * fields directly. On the top-level list, a specialty with children opens a nested screen with
 * request code 1, and a leaf toggles as the single choice in selectedSkill. On a nested list, each
 * tapped child just flips its own selected flag.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.OnLineSkill;

// 专长列表的点击处理类
class SkillItemClickListener implements AdapterView.OnItemClickListener
{
    final LSServiceSkillActivity activity;

    SkillItemClickListener (LSServiceSkillActivity activity) {
        this.activity = activity;
    }

    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 is skipped and position n maps to skills[n-1]; for example, position 1 picks
        // the first skill.
        if (position != 0 && position <= activity.skills.size()) {
            OnLineSkill skill = activity.skills.get ((position-1) % activity.skills.size());
            if (skill != null) {
                if (activity.parentSkill == null) {
                    if (skill.getChilds() != null && skill.getChilds().size() != 0) {   // 有下级则进入下级
                        // The top-level choice is cleared before descending, so a leaf picked here
                        // is dropped once the user enters a sub-list.
                        if (activity.selectedSkill != null) {   // 清空已选
                            activity.selectedSkill.setSelected(false);
                            activity.selectedSkill = null;
                        }
                        LSServiceSkillActivity.startWithSkill (activity.activity, skill, 1);
                    }
                    else {  // 无下级则切换这个服务的选中状态
                        if (activity.selectedSkill != null) {
                            // Matching is by code. Tapping the current choice again deselects it:
                            // A then A leaves nothing selected, while A then B moves the mark to
                            // B.
                            if (activity.selectedSkill.getCode().equals(skill.getCode())) {
                                activity.selectedSkill.setSelected (false);
                                activity.selectedSkill = null;
                            }
                            else {
                                activity.selectedSkill.setSelected (false);
                                skill.setSelected(true);
                                activity.selectedSkill = skill;
                            }
                        }
                        else {
                            activity.selectedSkill = skill;
                            skill.setSelected (true);
                        }
                    }
                }
                else {  // 子列表中切换各项的选中状态
                    skill.setSelected (!skill.isSelected());
                }
                // Redraws after every handled tap so the shown check states match the flags.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
