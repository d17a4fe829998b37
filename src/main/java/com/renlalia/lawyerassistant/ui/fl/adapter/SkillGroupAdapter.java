/*
 * Lists skill groups, each with a title and an embedded grid of its children, and tracks which
 * children are selected. selectedByGroup holds one map per group, in the same order as groups,
 * from child position to sid. restoreSelection builds it from the comma-separated sids saved in
 * preferences for the given skill type. The list is shared by reference with
 * SkillItemClickListener, which edits it on taps. toggleSelectAll flips between all and none using
 * allSelected, and totalChildCount lets the listener detect when every child is chosen.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.ui.widget.MyGridView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.PublicSkill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillGroupAdapter extends BaseAdapter {

	/**
	 * These fields are package-private so SkillItemClickListener, in the same package, can read
	 * and change them.
	 */
	List<PublicSkill> groups;
	Context context;
	/**
	 * Entry i belongs to groups.get(i); each key is a child index in that group's getChilds and
	 * each value is that child's sid.
	 */
	List<Map<Integer, String>> selectedByGroup;
	private String skillType;
	/**
	 * Sum of all groups' child counts, compared with the total number of map entries to detect a
	 * full selection.
	 */
	int totalChildCount;
	/**
	 * Decides which way toggleSelectAll goes; it is also set by setAllSelected and by the click
	 * listener.
	 */
	boolean allSelected = false;
	
	/**
	 * Only syncs the flag; selections and drawing are left unchanged.
	 */
	public void setAllSelected(boolean allSelected){
		this.allSelected = allSelected;
	}
	
	// Builds one selection map per group and marks the children whose sid is in the saved comma-separated list
	private void restoreSelection(){
		if(groups != null){
			for(int i = 0; i < groups.size(); i++){
				// Appends without clearing, so it yields exactly one map per group only because
				// both callers run it while the list is empty.
				selectedByGroup.add(new HashMap<Integer, String>());
			}
			
			// For any other skillType nothing is restored, but the empty maps are still created.
			String savedSkill = "";
			if("fl_skill".equals(skillType)){
				savedSkill = PrefsUtils.getFlSkills(context);
			}else if("lt_skill".equals(skillType)){
				savedSkill = PrefsUtils.getLtSkills(context);
			}
			
			
			totalChildCount = 0;
			for(int i = 0; i < groups.size();i++){
				// Each group's getChilds must be non-null here.
				totalChildCount+=groups.get(i).getChilds().size();
			}
			
			// Example: saved "12,15" is split into "12" and "15", and each is compared with every
			// child's sid; if group 1's child 0 has sid "12", map 1 gets 0 -> "12". A sid found in
			// two groups is marked in both, and parts are not trimmed, so " 15" does not match
			// "15".
			if(savedSkill.trim().length() > 0){
				String[] savedSells = savedSkill.split(",");
				for(int i = 0; i < savedSells.length; i++){
					for(int j = 0; j < groups.size(); j++){
						List<PublicSkill> childs = groups.get(j).getChilds();
						for(int k = 0; k < childs.size(); k++){
						PublicSkill skill = childs.get(k);
							if(savedSells[i].equals(skill.getSid())){
								selectedByGroup.get(j).put(k,skill.getSid());
							}
						}
					}
				}
			}
		}
	}
	
	public SkillGroupAdapter(Context context, List<PublicSkill> groups,
			String skillType) {
		this.context = context;
		this.groups = groups;
		this.skillType = skillType;
		selectedByGroup = new ArrayList<Map<Integer, String>>();
		// The list must exist before restoreSelection appends to it, which is why it is created
		// first.
		restoreSelection();
	}
	
	/**
	 * Returns the live list, so a caller's changes alter the adapter's selection directly.
	 */
	public List<Map<Integer, String>> getSelectedByGroup() {
		return selectedByGroup;
	}

	// Clears every selection when all are selected, otherwise selects every child
	public void toggleSelectAll(){
		if(groups != null){
			if(selectedByGroup != null && allSelected){
				for (int i = 0; i < groups.size(); i++) {
					for (int j = 0; j < groups.get(i).getChilds().size(); j++) {
						if (selectedByGroup != null) {
			
							selectedByGroup.get(i).clear();
						}
					}
				}
				allSelected = false;
			}else{
				// Example: groups with 3 and 2 children end with maps {0,1,2} and {0,1}, each key
				// mapped to its child's sid.
				for (int i = 0; i < groups.size(); i++) {
					for (int j = 0; j < groups.get(i).getChilds().size(); j++) {
						if (selectedByGroup != null) {
			
							selectedByGroup.get(i).put(j,groups.get(i).getChilds().get(j).getSid());
						}
					}
				}
				allSelected = true;
			}
	
			// Redraw so every group row builds a new grid adapter from the changed maps.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		SkillGroupViewHolder holder;
		if (convertView == null) {
			holder = new SkillGroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.skill_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_speciality_title);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_speciality);
			convertView.setTag(holder);
		} else {
			holder = (SkillGroupViewHolder) convertView.getTag();
		}
		holder.titleText.setText(groups.get(position).getSort1());
		// A new grid adapter is made on each bind, so a grid's state comes only from
		// selectedByGroup and never from a reused row.
		final SkillGridAdapter gridAdapter = new SkillGridAdapter(context,groups.get(position).getChilds());
		
		// If the list was emptied from outside through getSelectedByGroup, it is rebuilt from
		// preferences before being indexed below.
		if(selectedByGroup.size() < 1){
			restoreSelection();
		}
		gridAdapter.setSelectedPositions(selectedByGroup.get(position));
		
		holder.gridView.setAdapter(gridAdapter);
		// Binds the listener to this group index and this grid adapter, replacing any listener
		// left from a reused row.
		holder.gridView.setOnItemClickListener(new SkillItemClickListener( this, position, gridAdapter));
		return convertView;
	}

	public class SkillGroupViewHolder {
		TextView titleText;
		MyGridView gridView;
	}

}
