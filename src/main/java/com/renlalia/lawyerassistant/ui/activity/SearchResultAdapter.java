/*
 * Adapter for the search results list that reads the owning activity's filteredList live and keeps
 * no copy of its own. Each row is a grey TextView showing the entry's value under activity.toKey.
 * After changing filteredList, callers must call notifyDataSetChanged, as SearchTextWatcher does.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

class SearchResultAdapter extends BaseAdapter {
    final CursorIndexActivity activity;

    SearchResultAdapter(CursorIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v;
        // Rows are styled only when they are created; a recycled view keeps its colour, layout
        // params and padding and only gets new text.
        if (convertView == null) {
            v = new TextView(activity);
            v.setTextColor(activity.getResources().getColor(R.color.text_grey_color));
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Horizontal padding comes from sectionTopMargin and vertical padding from
            // sectionToastMargin.
            v.setPadding(activity.sectionTopMargin, activity.sectionToastMargin, activity.sectionTopMargin, activity.sectionToastMargin);
        } else {
            v = (TextView) convertView;
        }
        v.setText(activity.filteredList.get(position).get(activity.toKey));
        return v;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot rather than an entry, and its meaning
        // changes each time the list is refiltered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return activity.filteredList.get(position);
    }

    @Override
    public int getCount() {
        return activity.filteredList.size();
    }
}
