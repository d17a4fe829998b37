/*
 * Binds a list of Ask entries to ls_ask_listitem rows, showing area, type, alert text, last time,
 * a count badge and the sender's avatar. Rows are recycled through an AskHolder stored as the
 * view's tag, so each bind sets every field's text and visibility again.
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.Ask;

import java.util.ArrayList;

public class AskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Ask> items;

    public AskAdapter(Context context, ArrayList<Ask> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the row, not the item, when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskHolder holder;
        // Only a fresh inflate looks up the child views; a recycled view reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ls_ask_listitem, null);
            holder = new AskHolder();
            holder.headImg = (ImageView) convertView
                    .findViewById(R.id.head_img);
            holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.content_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
            convertView.setTag(holder);
        } else {
            holder = (AskHolder) convertView.getTag();
        }
        Ask item = (Ask) getItem(position);
        if (item != null) {
               if (holder.areaTv != null) {
                holder.areaTv.setText(item.getAreaInfo());
            }
            if (holder.typeTv != null) {
                holder.typeTv.setText(item.getSidInfo());
            }
            if (holder.contentTv != null) {
                holder.contentTv.setText(item.getAlert());
            }
            if (holder.timeTv != null) {
                holder.timeTv.setText(item.getLastTime());
            }
            if (holder.countTv != null) {
                // The badge is hidden for 0 or less and shown otherwise, e.g. num 3 shows "3";
                // both branches are needed because a recycled row may still carry the other
                // visibility.
                if (item.getNum() > 0) {
                    holder.countTv.setVisibility(View.VISIBLE);
                    holder.countTv.setText(String.valueOf(item.getNum()));
                } else {
                    holder.countTv.setVisibility(View.GONE);
                }
            }
            if (holder.headImg != null) {
                // The avatar is sized in pixels from the head_width and head_height dimensions and
                // loaded by the item's id and sender uid.
                int width = context.getResources().getDimensionPixelSize(R.dimen.head_width);
                int height = context.getResources().getDimensionPixelSize(R.dimen.head_height);
                AvatarLoader.getInstance(context).loadAvatar(holder.headImg, item.getId(), item.getFromUid(),width,height,null,false);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views; any of them is null if the layout lacks that id, which getView
     * checks before each use.
     */
    public static class AskHolder {
        ImageView headImg;
        TextView areaTv;
        TextView typeTv;
        TextView contentTv;
        TextView timeTv;
        TextView countTv;
    }
}
