/*
 * Adapts LTP2pAddAsk entries to rows of the ls_ask_listitem layout showing area, added content,
 * creation time and avatar. Rows are recycled through a ViewHolder kept in the view tag, and the
 * list is held by reference, so the caller notifies after changing it. Avatars come from the
 * shared AvatarLoader, keyed by question id and user id and sized by the head dimensions.
 */
package com.renlalia.lawyerassistant.ui.lt.adapter;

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
import com.renlalia.lawyerassistant.entity.LTP2pAddAsk;

import java.util.List;

/**
 * @description 点对点问答列表
 * 
 */
public class P2pAskAdapter extends BaseAdapter {

    private Context context;
    private List<LTP2pAddAsk> asks;
    private LayoutInflater inflater;

    public P2pAskAdapter(Context context, List<LTP2pAddAsk> asks) {
        this.context = context;
        this.asks = asks;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return asks == null ? 0 : asks.size();
    }

    @Override
    public Object getItem(int position) {
        return asks == null ? null : asks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent the root's layout parameters from the XML are not applied.
            convertView = inflater.inflate(R.layout.ls_ask_listitem, null);
            holder = new ViewHolder();
            holder.headView = (ImageView)convertView.findViewById(R.id.head_img);
            holder.areaView = (TextView) convertView.findViewById(R.id.area_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.countView = (TextView) convertView.findViewById(R.id.count_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LTP2pAddAsk ask = (LTP2pAddAsk) getItem(position);
        if (ask != null) {
            // Area falls back in order: addr if non-null, even when empty, then province, then
            // "未知地区"; e.g. addr null and province null gives "未知地区".
            holder.areaView.setText(ask.getAddr() == null ? (ask.getProvince() == null ? "未知地区" : StringUtils
                    .safeString(ask.getProvince())) : ask.getAddr());
            holder.contentView.setText(StringUtils.safeString(ask.getAddcontent()));
            holder.timeView.setText(StringUtils.safeString(ask.getCreatetime()));
            // The type and count views are looked up but never written here, so they keep their
            // layout defaults.
            if (holder.headView != null) {
                AvatarLoader.getInstance(context).loadAvatar(holder.headView, ask.getQid(), ask.getUid(),
                        context.getResources().getDimensionPixelSize(R.dimen.head_width),
                        context.getResources().getDimensionPixelSize(R.dimen.head_height), null, false);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views so getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        ImageView headView;
        TextView areaView;
        TextView typeView;
        TextView contentView;
        TextView timeView;
        TextView countView;
    }

}
