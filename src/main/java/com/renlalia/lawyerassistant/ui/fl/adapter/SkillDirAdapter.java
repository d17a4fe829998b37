/*
 * Lists top-level skill categories and highlights one selected row. The highlighted row gets the
 * main colour as its background and white text; all other rows get the page background and black
 * text.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.LawSkill;

import java.util.ArrayList;

public class SkillDirAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LawSkill> skills;
	/**
	 * -1 means no row is highlighted, because no position equals it.
	 */
	private int selectedPosition = -1;

	public SkillDirAdapter(Context context, ArrayList<LawSkill> skills) {
		this.context = context;
		this.skills = skills;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkillDirViewHolder viewHolder;
		// A new row is inflated with its parent for layout params, and its name view is stored in
		// the tag.
		if (convertView == null) {
			viewHolder = new SkillDirViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fl_questionskill_dir_listitem, parent, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.listitem_myskill_dir_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SkillDirViewHolder) convertView.getTag();
		}

		LawSkill skill = (LawSkill) getItem(position);
		if (skill != null) {
			if (skill.getName() != null && viewHolder.nameView != null) {
				viewHolder.nameView.setText(skill.getName());
			}
		}
		
		// Both branches set the background and text colour, so a recycled row never carries over
		// the highlight from another position.
		if(position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
			if(viewHolder.nameView != null) {
				viewHolder.nameView.setTextColor(context.getResources().getColor(android.R.color.white));
			}
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.page_bg_color));
			if(viewHolder.nameView != null) {
				viewHolder.nameView.setTextColor(context.getResources().getColor(android.R.color.black));
			}
		}

		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores the index only; the highlight moves when rows are next bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private class SkillDirViewHolder {
		public TextView nameView;
	}

}
