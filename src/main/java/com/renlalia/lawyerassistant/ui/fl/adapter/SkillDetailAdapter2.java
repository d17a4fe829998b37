/*
 * Shows the skills of one category as rows with a label, a toggle and a load spinner. A loading
 * skill shows the spinner and hides the toggle. Otherwise the toggle is shown and checked when the
 * skill's sid is in selectedIds. Each toggle carries its row position as a tag and uses this
 * adapter as its click handler. onClick turns a tap into an OnSkillCheckedListener callback with
 * the skill and the toggle's new checked state.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.PublicSkill;

import java.util.ArrayList;

public class SkillDetailAdapter2 extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<PublicSkill> skills;
	/**
	 * Sids that show as checked; isSelected scans this list each time a non-loading row is bound.
	 */
	private ArrayList<String> selectedIds;
	
	public SkillDetailAdapter2(Context context, ArrayList<PublicSkill> skills, ArrayList<String> selectedIds) {
		super();
		this.context = context;
		this.skills = skills;
		this.selectedIds = selectedIds;
	}

	public void setSelectedIds (ArrayList<String> selectedIds){
		this.selectedIds = selectedIds;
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
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fl_questionskill_detail_listitem, parent, false);
			holder.checkBox = (ToggleButton)convertView.findViewById(R.id.listitem_myskill_detail_toggle);
			holder.titleTv = (TextView)convertView.findViewById(R.id.listitem_myskill_detail_tv);
			holder.loadImg = (ImageView)convertView.findViewById(R.id.listitem_myskill_detail_load_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PublicSkill skill = (PublicSkill)getItem(position);
		// The label is written only when the skill has a non-null sort2, so otherwise a recycled
		// row keeps its previous text.
		if(skill != null && skill.getSort2() != null){
			if(holder.titleTv != null){
				holder.titleTv.setText(skill.getSort2());
			}
		}
		if(holder.checkBox != null){
			// The position tag is what onClick reads to find the skill, so it is refreshed on
			// every bind, including for recycled toggles.
			holder.checkBox.setTag(position);
			holder.checkBox.setOnClickListener(this);
		}
		if(skill != null && skill.isIsload()){
			if(holder.loadImg != null){
				holder.loadImg.setVisibility(View.VISIBLE);
				// The animation is created lazily per holder and dropped in the non-loading
				// branch, so the next loading bind builds a fresh one.
				if(holder.loadAnimation == null){
					holder.loadAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_reflash);
					LinearInterpolator lin = new LinearInterpolator();
					holder.loadAnimation.setInterpolator(lin);
				}
	            holder.loadImg.setAnimation(holder.loadAnimation);
	            holder.loadImg.startAnimation(holder.loadAnimation);
			}
			if(holder.checkBox != null){
				// Hidden while loading so the user cannot toggle a skill whose state is pending.
				holder.checkBox.setVisibility(View.GONE);
			}
		}else{
			if(holder.loadImg != null){
				holder.loadImg.setVisibility(View.GONE);
				// Clears any spin left on a recycled view that last showed a loading row.
				holder.loadImg.clearAnimation();
				if(holder.loadAnimation != null){
					holder.loadAnimation = null;
				}
			}
			if(holder.checkBox != null){
				holder.checkBox.setVisibility(View.VISIBLE);
				// setChecked runs in both cases because a recycled toggle keeps its last checked
				// state.
				if(isSelected(skill.getSid())){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
			}
		}
		return convertView;
	}

	/**
	 * Linear scan comparing each stored id with String.equals; an empty list gives false.
	 */
	private boolean isSelected(String sid){
		boolean selected = false;
		for(int i = 0; i < selectedIds.size(); i++){
			if(selectedIds.get(i).equals(sid)){
				selected = true;
				break;
			}
		}
		return selected;
	}
	
	private class ViewHolder{
		public TextView titleTv;
		public ToggleButton checkBox;
		public ImageView loadImg;
		private Animation loadAnimation;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof ToggleButton){
			ToggleButton btn = (ToggleButton)v;
			// Example: a toggle tagged 3 in a list of 5 skills reports skills.get(3); a tag at or
			// beyond the list size, or a missing listener, is ignored.
			int position = (Integer)btn.getTag();
			if(skills != null && listener != null && position < skills.size()){
				// isChecked() already reflects the state after the tap, because the toggle changes
				// state before its click listener runs.
				listener.onSkillChecked(btn, position, skills.get(position), btn.isChecked());
			}
		}
	}
	
	/**
	 * Set through setOnSkillCheckedListener; while it is null, taps on the toggles do nothing
	 * beyond changing the button.
	 */
	private OnSkillCheckedListener listener;
	
	public void setOnSkillCheckedListener(OnSkillCheckedListener listener){
		this.listener = listener;
	}
	
	public interface OnSkillCheckedListener{
		public void onSkillChecked(ToggleButton btn, int position, PublicSkill skill, boolean isChecked);
	}
}
