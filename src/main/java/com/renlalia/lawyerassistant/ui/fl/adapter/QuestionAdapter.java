/*
 * Binds question entries to list rows. Each row shows the area, a content line, a time, and an
 * avatar fetched through AvatarLoader.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.P2pQuestion;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	
	private Context context;
	private List<P2pQuestion> questions;
	public QuestionAdapter(Context context, List<P2pQuestion> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}
	@Override
	public Object getItem(int position) {
		return questions == null ? null : questions.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder viewHolder;
		if(convertView == null) {
			// A new row is inflated and its child views are looked up once and stored in the tag.
			// A recycled row reuses those lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.ls_ask_listitem, null);
			viewHolder = new QuestionViewHolder();
			viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.head_img);
			viewHolder.areaView = (TextView)convertView.findViewById(R.id.area_tv);
			viewHolder.typeView = (TextView)convertView.findViewById(R.id.type_tv);
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.content_tv);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.time_tv);
			viewHolder.countView = (TextView)convertView.findViewById(R.id.count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuestionViewHolder)convertView.getTag();
		}
		
		P2pQuestion question = (P2pQuestion)getItem(position);
		if(question != null) {
			// Null text fields are shown as empty strings, so a recycled row never keeps the
			// previous question's text.
			viewHolder.areaView.setText(StringUtils.nullToEmpty(question.getAddr()));

			// Type 0 shows the question title; any other type shows getRepcon().
			if(question.getType() == 0) {
				viewHolder.contentView.setText(StringUtils.nullToEmpty(question.getTitle()));
			} else {
				viewHolder.contentView.setText(StringUtils.nullToEmpty(question.getRepcon()));
			}
			
			viewHolder.timeView.setText(StringUtils.nullToEmpty(question.getShowtime()));
			
			if(viewHolder.avatarView != null) {
				// The avatar is looked up by the question's qid and leoid at head size, with no
				// completion callback, so the loader itself fills the view.
				AvatarLoader
			        .getInstance(context)
							.display(viewHolder.avatarView, 
									question.getQid(), 
									question.getLeoid(), 
									context.getResources().getDimensionPixelSize(R.dimen.head_width), 
									context.getResources().getDimensionPixelSize(R.dimen.head_height),
									null,
									false);
			}
		}
		
		return convertView;
	}
	
	public static class QuestionViewHolder {
		ImageView avatarView;
		TextView areaView;
		TextView typeView;
		TextView contentView;
		TextView timeView;
		TextView countView;
	}

}
