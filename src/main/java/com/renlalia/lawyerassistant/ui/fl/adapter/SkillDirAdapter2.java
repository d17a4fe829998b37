/*
 * Lists skill categories by their sort1 label and highlights one row as selected. selectedPosition
 * starts at -1, so no row is highlighted until setSelectedPosition stores an index. The new
 * highlight appears as rows are next bound through getView. Row views are recycled through a
 * ViewHolder tag, and item ids are the list positions.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.PublicSkill;

import java.util.ArrayList;

public class SkillDirAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<PublicSkill> skills;
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int selectedPosition = -1;
	
	public SkillDirAdapter2(Context context, ArrayList<PublicSkill> skills) {
		super();
		this.context = context;
		this.skills = skills;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if(skills != null){
			return skills.size();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if(skills != null){
			return skills.get(position);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fl_questionskill_dir_listitem, parent, false);
			holder.titleTv = (TextView)convertView.findViewById(R.id.listitem_myskill_dir_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PublicSkill skill = (PublicSkill)getItem(position);
		// The label is set only for a skill with a non-null sort1; otherwise a recycled row keeps
		// its earlier text.
		if(skill != null && skill.getSort1() != null){
			if(holder.titleTv != null){
				holder.titleTv.setText(skill.getSort1());
			}
		}
		// Both branches set the background and text colour because a recycled row keeps the
		// colours of whatever row it last showed. For example, with selectedPosition 2, row 2 gets
		// main_color with white text and every other row gets page_bg_color with black text.
		if(position == selectedPosition){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
			if(holder.titleTv != null){
				holder.titleTv.setTextColor(context.getResources().getColor(android.R.color.white));
			}
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.page_bg_color));
			if(holder.titleTv != null){
				holder.titleTv.setTextColor(context.getResources().getColor(android.R.color.black));
			}
		}
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores only the index; it does not check the range or redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private class ViewHolder{
		public TextView titleTv;
	}
}
