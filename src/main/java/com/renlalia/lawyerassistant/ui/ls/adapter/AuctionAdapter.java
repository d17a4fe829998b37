/*
 * Shows auction entries held as string maps in ls_auction_listitem rows: name with a placeholder
 * when blank, downTime behind a label, case area, specialty and the amount involved. Rows are
 * recycled through an AuctionHolder kept as the view's tag.
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class AuctionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> items;

    public AuctionAdapter(Context context, ArrayList<Map<String, String>> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The modulo leaves in-range positions unchanged (position 3 of 5 items gives 3) and wraps
        // larger ones (position 7 gives 2).
        return items == null ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuctionHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(
                    R.layout.ls_auction_listitem, null);
            holder = new AuctionHolder();
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_name_tv);
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_time_tv);
            holder.areaTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_area_tv);
            holder.typeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_type_tv);
            holder.moneyTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_money_tv);

            convertView.setTag(holder);
        } else {
            holder = (AuctionHolder) convertView.getTag();
        }

        // Keys read: name, downTime, caseArea, special and amount.
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (item != null) {
            if (holder.nameTv != null) {
                // An empty name string is replaced with the fixed placeholder text.
                holder.nameTv
                        .setText(item.get("name").length() > 0 ? item.get("name")
                                : "匿名");
            }
            if (holder.timeTv != null) {
                // The raw downTime string follows a fixed label, with no formatting here.
                holder.timeTv.setText("竞拍剩余时间："+item.get("downTime"));
            }
            if (holder.areaTv != null) {
                holder.areaTv.setText(item.get("caseArea"));
            }
            if (holder.typeTv != null) {
                holder.typeTv.setText(item.get("special"));
            }
            if (holder.moneyTv != null) {
                holder.moneyTv.setText("涉及金额："
                        + ((double) StringUtils.toDouble(item.get("amount"))==0?"不限":item.get("amount")+"万"));
            }
        }
        
        return convertView;
    }

    /**
     * Caches the five text views looked up once per inflated row.
     */
    private static class AuctionHolder {
        TextView nameTv;
        TextView timeTv;
        TextView areaTv;
        TextView typeTv;
        TextView moneyTv;
    }
}
