/*
 * Handles taps on the top-level skill list. It fills the detail list with the tapped entry's
 * children and marks that row as selected in the directory adapter.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.PublicSkill;

class AskSkillItemClickListener implements AdapterView.OnItemClickListener {
	final LSAskSkillActivity activity;
	AskSkillItemClickListener(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight to topSkills with no header offset. The directory highlight below
		// is updated even when this entry is null.
		if(activity.topSkills.get(position) != null) {
			activity.detailSkills.clear();
			activity.detailSkills.addAll(((PublicSkill) activity.topSkills.get(position)).getChilds());
			if(activity.detailAdapter != null) {
				activity.detailAdapter.setSelectedIds(activity.selectedSids);
				activity.detailAdapter.notifyDataSetChanged();
				
			}
		}
			
		if(activity.dirAdapter != null) {
			activity.dirAdapter.setSelectedPosition(position);
			activity.dirAdapter.notifyDataSetChanged();
		}
	}
}
