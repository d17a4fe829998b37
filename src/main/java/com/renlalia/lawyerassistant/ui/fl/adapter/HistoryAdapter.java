/*
 * Adapter for the search history list. The host passes a list of maps, a SlideListener and the
 * DelSlideListView. Each bound row gets its own HistoryDeleteClickListener, which reads
 * slideListener from this adapter at click time, so a listener set after binding is still used.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.delistview.DelSlideListView;
import com.renlalia.aframe.ui.widget.delistview.SlideListener;
import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Saved searches in a DelSlideListView: each row shows the map's "search" label; a row slid open
 * shows its delete control at the right end, which reports the row to the SlideListener.
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> items;
	/**
	 * Package-private so HistoryDeleteClickListener can read it. When it is null, delete taps do
	 * nothing.
	 */
	SlideListener slideListener;
	DelSlideListView listView;

	public HistoryAdapter(Context context, ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	public void setSlideListener(SlideListener listener) {
		this.slideListener = listener;
	}

	public void setListView(DelSlideListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fl_searchhistory_listitem, parent, false);
		}
		// a recycled row may still be slid open
		convertView.scrollTo(0, 0);
		TextView filterTv = (TextView) convertView.findViewById(R.id.filter_tv);
		TextView deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
		Map<String, String> item = items.get(position);
		if (filterTv != null) {
			filterTv.setText(item.get("search") == null ? "" : item.get("search"));
		}
		if (deleteTv != null) {
			// A new listener is attached on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			deleteTv.setOnClickListener(new HistoryDeleteClickListener(this, position));
		}
		return convertView;
	}
}
