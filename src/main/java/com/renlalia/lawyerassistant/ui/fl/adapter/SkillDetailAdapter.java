/*
 * Lists skills with a toggle on each row. A toggle is checked when the skill's name is in
 * checkedNames. The adapter itself acts as the single click handler for every toggle: it recovers
 * the row from the button's tag and reports the skill and its new state to an
 * OnSkillToggleListener. The adapter does not change checkedNames in response to clicks, so rows
 * that are bound again show whatever list setCheckedNames last supplied.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.LawSkill;

import java.util.ArrayList;

public class SkillDetailAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context context;
	private ArrayList<LawSkill> skills;
	private ArrayList<String> checkedNames;
	
	private OnSkillToggleListener toggleListener;
	
	public SkillDetailAdapter(Context context, ArrayList<LawSkill> skills, ArrayList<String> checkedIds) {
		this.context = context;
		this.skills = skills;
		// The third argument is held as the list of checked names and is compared against skill
		// names.
		this.checkedNames = checkedIds;
	}

	/**
	 * Replaces the reference only; rows are not redrawn here.
	 */
	public void setCheckedNames(ArrayList<String> checkedNames) {
		this.checkedNames = checkedNames;
	}

	@Override
	public int getCount() {
		return skills == null ? 0 : skills.size();
	}

	@Override
	public Object getItem(int position) {
		return skills == null ? null : skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SkillDetailViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new SkillDetailViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.fl_questionskill_detail_listitem, parent, false);
			viewHolder.toggleView = (ToggleButton)convertView.findViewById(R.id.listitem_myskill_detail_toggle);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.listitem_myskill_detail_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SkillDetailViewHolder)convertView.getTag();
		}
		
		LawSkill skill = (LawSkill)getItem(position);
		if(skill != null) {
			if(skill.getName()!=null && viewHolder.nameView != null) {
				viewHolder.nameView.setText(skill.getName());
			}
		}
		
		if(viewHolder.toggleView != null) {
			// The position is rewritten on every bind, so a recycled toggle reports the row it
			// currently shows.
			viewHolder.toggleView.setTag(position);
			viewHolder.toggleView.setOnClickListener(this);
			
			// The checked state is set explicitly in both branches so that a recycled toggle does
			// not keep the previous row's state.
			if(isSkillChecked(StringUtils.nullToEmpty(skill.getName()))) {
				viewHolder.toggleView.setChecked(true);
			} else {
				viewHolder.toggleView.setChecked(false);
			}
		}
		
		return convertView;
	}
	
	/**
	 * A linear scan with exact string equality; a null list means nothing is checked.
	 */
	private boolean isSkillChecked(String skillname) {
		if(checkedNames != null) {
			for(int i=0; i<checkedNames.size(); i++) {
				if(checkedNames.get(i).equals(skillname)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The ToggleButton has already flipped its state when onClick runs, so isChecked() is the
		// new state.
		if(v instanceof ToggleButton) {
			ToggleButton toggleBtn = (ToggleButton)v;
			int position = (Integer) toggleBtn.getTag();
			
			// The event is dropped when there is no listener, or when the stored position is
			// beyond a list that has since shrunk.
			if(skills != null && toggleListener != null && position<skills.size()) {
				toggleListener.onSkillToggled(toggleBtn, position, skills.get(position), toggleBtn.isChecked());
			}
		}
	}
	
	public void setToggleListener(OnSkillToggleListener listener) {
		toggleListener = listener;
	}

	/**
	 * Called with the button, row position, skill and new checked state after each toggle click.
	 */
	public interface OnSkillToggleListener {
		void onSkillToggled(ToggleButton buttonView, int position, LawSkill skill, boolean toggleOn);
	}
	
	private class SkillDetailViewHolder {
		public TextView nameView;
		public ToggleButton toggleView;
	}

}
