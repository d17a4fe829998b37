/*
 * Lists search-history entries (maps read by the key "search") with a delete control on each row.
 * A delete click goes through DeleteClickListener to animateRemove. That runs a 250 ms
 * CollapseAnimation, and RemoveAnimationListener then flags the row as deleted and calls the
 * OnDeleteListener with the position. The adapter never removes entries from items itself; that is
 * left to the listener. The checked flag and the ListView reference are only stored and returned.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.delistview.OnDeleteListener;
import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> items;
	/**
	 * Package-private so that RemoveAnimationListener can call it when a collapse ends; it may be
	 * null.
	 */
	OnDeleteListener listener;
	/**
	 * Only stored and returned here; no binding code reads it.
	 */
	private boolean checked = false;
	private android.view.LayoutInflater inflater ;
	public SearchHistoryAdapter(Context context,ArrayList<Map<String, String>> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		
	}
	public void setChecked(boolean checked){
		this.checked = checked;
	}
	public boolean isChecked(){
		return checked;
	}
	public void setListener(OnDeleteListener listener){
		this.listener = listener;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if(items != null){
			return items.size();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if(items != null){
			return items.get(position);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Kept for callers through getListView; nothing in this adapter uses it.
	 */
	private ListView listView;
	
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listview){
		listView = listview;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// a view whose row was removed is not reused
		if (convertView == null||((ViewHolder) convertView.getTag()).deleted) {
			convertView = inflater.inflate(
					R.layout.fl_searchhistory_listitem, null);
			holder = new ViewHolder();
			holder.filterTv = (TextView) convertView.findViewById(R.id.filter_tv);
			holder.deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind because a recycled row's position changes;
		// reusing the old one would delete the wrong entry.
		DeleteClickListener deleteListener = new DeleteClickListener(this, convertView, position);
		holder.deleteTv.setOnClickListener(deleteListener);
		Object obj = getItem(position);
		if (obj != null) {
			Map<String, String> answer = (Map<String, String>) obj;
			// Shows the value under the "search" key; a missing key gives null text.
			holder.filterTv.setText(answer.get("search"));
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView filterTv;
		public TextView deleteTv;
		public boolean deleted;
		public ViewHolder(){
			deleted=false;
		}
	}

	/**
	 * Starts the collapse of the clicked row; the removal is reported only after the animation
	 * ends.
	 */
	void animateRemove(final View convertView, final int position) {
		Animation.AnimationListener collapseListener = new RemoveAnimationListener(this, convertView,position);
		collapseView(convertView, collapseListener);
	}
	
	private void collapseView(final View convertView,Animation.AnimationListener collapseListener){
		// Uses the height from the last measure pass as the starting height, so the row shrinks
		// from its drawn size.
		int finalHeight = convertView.getMeasuredHeight();
		Animation anim = new CollapseAnimation(this, convertView, finalHeight);
		if (collapseListener != null){
			anim.setAnimationListener(collapseListener);
		}
		anim.setDuration(250);
		convertView.startAnimation(anim);
	}
}
