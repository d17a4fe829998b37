/*
 * Shows the child skills of one group as a grid of labels and marks the chosen cells. Selection is
 * a map from grid position to sid, filled through setSelectedPositions, and getView highlights a
 * cell only when its position is a key in that map. SkillGroupAdapter creates one instance per
 * group row, and SkillItemClickListener refreshes it after each tap.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.PublicSkill;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillGridAdapter extends BaseAdapter {

	private List<PublicSkill> items;
	private Context context;
	/**
	 * Keys are positions in items and values are sids; only the keys are read here. The adapter
	 * owns this map, so changes to a caller's map are not seen until setSelectedPositions runs
	 * again.
	 */
	private Map<Integer, String> selectedItems = new HashMap<Integer, String>();

	public SkillGridAdapter(Context context, List<PublicSkill> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Clears and then copies all entries; the caller must call notifyDataSetChanged afterwards for
	 * the grid to redraw.
	 */
	public void setSelectedPositions(Map<Integer, String> selectedItems) {
		this.selectedItems.clear();
		this.selectedItems.putAll(selectedItems);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkillGridViewHolder holder;
		if (convertView == null) {
			holder = new SkillGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.skill_grid_item, null);
			holder.specialityText = (TextView) convertView.findViewById(R.id.tv_speciality);
			holder.selectorImage = (ImageView) convertView.findViewById(R.id.iv_selector);
			convertView.setTag(holder);
		} else {
			holder = (SkillGridViewHolder) convertView.getTag();
		}
		// Both branches set the selector visibility and the background, so a reused cell never
		// keeps the look of the position it showed before. Example: with keys {0, 2}, cells 0 and
		// 2 get the selector and skill_select_bg, and cell 1 stays white.
		if (selectedItems.containsKey(position)) {
			holder.selectorImage.setVisibility(View.VISIBLE);
			holder.specialityText.setBackgroundColor(context.getResources().getColor(R.color.skill_select_bg));
		} else {
			holder.selectorImage.setVisibility(View.GONE);
			holder.specialityText.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// The label is the child's sort2 value.
		holder.specialityText.setText(items.get(position).getSort2());
		return convertView;
	}

	public class SkillGridViewHolder {
		TextView specialityText;
		ImageView selectorImage;
	}
}
