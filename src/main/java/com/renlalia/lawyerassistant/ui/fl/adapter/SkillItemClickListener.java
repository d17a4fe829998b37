/*
 * Handles a tap on one cell of a group's grid by toggling that child in the group's map inside
 * SkillGroupAdapter.selectedByGroup. On a select it counts entries across all maps and, when the
 * count equals totalChildCount, sets allSelected and tells the hosting activity. On a deselect it
 * clears allSelected and tells the activity. It then copies the map into the grid's adapter and
 * redraws the grid.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.ui.fl.activity.FLGetSkillActivityV2;
import com.renlalia.lawyerassistant.ui.lt.activity.LTGetSkillActivityV2;

import java.util.Map;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final SkillGroupAdapter adapter;
	private final int position;
	private final SkillGridAdapter skillAdapter;

	SkillItemClickListener(final SkillGroupAdapter adapter, int position,
			SkillGridAdapter skillAdapter) {
		this.adapter = adapter;
		this.position = position;
		this.skillAdapter = skillAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int childPosition,
			long id) {
		// This is the map shared with the group adapter, so the change is also seen by
		// toggleSelectAll and getSelectedByGroup.
		Map<Integer, String> selected = adapter.selectedByGroup.get(position);
		if (!selected.containsKey(childPosition)) {
			selected.put(childPosition,adapter.groups.get(position).getChilds().get(childPosition).getSid());
			// Example: with groups of 3 and 2 children, totalChildCount is 5; when 4 are selected,
			// tapping the last free cell brings the count to 5 and reports a full selection.
			int selectedCount = 0;
			for(int i = 0; i < adapter.selectedByGroup.size(); i++){
				selectedCount += adapter.selectedByGroup.get(i).size();
			}
			// Every child is now selected: tell the hosting activity
			if(adapter.totalChildCount == selectedCount){
				adapter.allSelected = true;
				Context context = adapter.context;
				// The host is reached by casting the context; for any other context the call is
				// skipped and only the flag changes.
				if(context instanceof FLGetSkillActivityV2){
					((FLGetSkillActivityV2)context).setAllSelected(true);
				}else if(context instanceof LTGetSkillActivityV2){
					((LTGetSkillActivityV2)context).setSelectAll(true);
				}
			}
		} else {
			// Any deselect means not every child is selected, so the flag and the host are both
			// reset.
			selected.remove(childPosition);
			adapter.allSelected = false;
			Context context = adapter.context;
			if(context instanceof FLGetSkillActivityV2){
				((FLGetSkillActivityV2)context).setAllSelected(false);
			}else if(context instanceof LTGetSkillActivityV2){
				((LTGetSkillActivityV2)context).setSelectAll(false);
			}
		}

		// The grid adapter keeps its own copy, so it must be refreshed and redrawn after each
		// change.
		skillAdapter.setSelectedPositions(selected);
		skillAdapter.notifyDataSetChanged();
	}
}
