/*
 * Turns a String array into list rows, inflating popup_menu_item for new rows and reusing recycled
 * rows through a ViewHolder kept in the row's tag. A null array shows as an empty list, and each
 * label's text passes through StringUtils.formatText before display.
 */
package com.renlalia.lawyerassistant.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public MenuAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow array order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化
        ViewHolder holder;
        // attachToRoot is false because the ListView attaches the returned row itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_menu_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.popup_menu_item_menu_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String data = (String) getItem(position);
        // A null item leaves a recycled row showing its previous text.
        if (data != null && holder.label != null) {
            holder.label.setText(StringUtils.formatText(data));
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView label;
    }
}
