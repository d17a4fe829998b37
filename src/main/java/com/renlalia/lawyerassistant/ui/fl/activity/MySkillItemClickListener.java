/*
 * When a skill category is tapped, fills the detail list with that category's children, reapplies
 * the current selections to the detail adapter and marks the tapped category as selected,
 * refreshing both lists.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.view.View;
import android.widget.AdapterView;

class MySkillItemClickListener implements AdapterView.OnItemClickListener {

	final FLMySkillActivity activity;

	MySkillItemClickListener(FLMySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// get(position) has no bounds check, and a null entry skips the detail refresh while the
		// category is still marked.
		if (activity.categorySkills.get(position) != null) {
			// Clearing first means the detail list holds only the tapped category's children.
			activity.detailSkills.clear();
			activity.detailSkills.addAll(activity.categorySkills.get(position)
					.getChilds());
			if (activity.detailAdapter != null) {
				activity.detailAdapter.setCheckedNames(activity.selectedSkills);
				activity.detailAdapter.notifyDataSetChanged();
			}
		}
		if (activity.categoryAdapter != null) {
			activity.categoryAdapter.setSelectedPosition(position);
			activity.categoryAdapter.notifyDataSetChanged();
		}
	}

}
