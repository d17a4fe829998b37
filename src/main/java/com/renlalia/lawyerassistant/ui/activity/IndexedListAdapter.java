/*
 * Adapts a list of string maps to rows that show each item's name field. The first row of each
 * alphabet section also shows a header holding the first character of that item's key field.
 * Sections come from an AlphabetIndexer supplied through setIndexer, which must be called before
 * the first getView. Rows of one section should be next to each other, or a section's header
 * appears only above its first row.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class IndexedListAdapter extends BaseAdapter {

	protected Context context;
	protected ArrayList<Map<String, String>> items;

	protected LayoutInflater inflater;

	protected String keyField;// 分类标签字段
	protected String nameField;// 显示名称字段
	protected AlphabetIndexer indexer;// 分类标签

	public IndexedListAdapter(Context context, ArrayList<Map<String, String>> mlist,
			String keyField, String nameField) {
		this.context = context;
		this.items = mlist;
		this.keyField = keyField;
		this.nameField = nameField;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 每项的视图
	 * */
	public static class ViewHolder {
		public LinearLayout sortKeyLayout;// 分类标题所在的布局
		public TextView sortKey;// 分类标签
		public TextView showName;// 展示的包含分类标签的名称
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 生成对应视图
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		Map<String, String> estImg = null;

		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
		// when no old row is passed in; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cursorindex_listitem,
					null);
			holder = new ViewHolder();

			holder.sortKeyLayout = (LinearLayout) convertView
					.findViewById(R.id.sort_key_layout);
			holder.sortKey = (TextView) convertView.findViewById(R.id.sort_key);
			holder.showName = (TextView) convertView.findViewById(R.id.show_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		estImg = (Map<String, String>) items
				.get(position);
		holder.showName.setText(estImg.get(nameField));
		

		int section = indexer.getSectionForPosition(position);

		// Only the first row of a section shows the header. For example, if rows 0 to 2 fall in
		// "A", getPositionForSection gives 0, so row 0 shows "A" and rows 1 and 2 hide it. The key
		// value must be non-empty for substring(0, 1).
		if (position == indexer.getPositionForSection(section)) {
			holder.sortKey.setText(estImg.get(keyField).substring(0, 1));
			holder.sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			holder.sortKeyLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setIndexer(AlphabetIndexer indexer) {
		this.indexer = indexer;
	}
}
