/*
 * Shows auction history entries held as string maps in ls_auction_history_listitem rows: name,
 * auction time, area, specialty, case comment, amount involved and a coin deduction. It follows
 * the same recycle-and-bind pattern as the other map-based adapters, with an AuctionHistoryHolder
 * in each row's tag.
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

public class AuctionHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> items;

    public AuctionHistoryAdapter(Context context, ArrayList<Map<String, String>> items) {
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
        // Positions below the list size map to themselves; for example position 4 with 6 items
        // returns item 4.
        return items == null ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuctionHistoryHolder holder;
        if (convertView == null) {
            // Passing no parent means the XML root layout params are dropped.
            convertView = inflater.inflate(
                    R.layout.ls_auction_history_listitem, null);
            holder = new AuctionHistoryHolder();
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_name_tv);
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_time_tv);
            holder.areaTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_area_tv);
            holder.typeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_type_tv);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_title_tv);
            holder.moneyTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_money_tv);
            holder.lostMoneyTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_auction_history_lostmoney_tv);
            convertView.setTag(holder);
        } else {
            holder = (AuctionHistoryHolder) convertView.getTag();
        }

        // Keys read: name, auctionTime, caseArea, special, caseComment, amount and coinNum.
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (item != null) {
            if (holder.nameTv != null) {
                // A blank name is shown as the fixed placeholder instead.
                holder.nameTv
                        .setText(item.get("name").length() > 0 ? item.get("name")
                                : "匿名");
            }
            if (holder.timeTv != null) {
                // auctionTime is shown as given, unlike the auction list adapter, which puts a
                // label before downTime.
                holder.timeTv.setText(item.get("auctionTime"));
            }
            if (holder.areaTv != null) {
                holder.areaTv.setText(item.get("caseArea"));
            }
            if (holder.typeTv != null) {
                holder.typeTv.setText(item.get("special"));
            }
            if (holder.titleTv != null) {
                holder.titleTv.setText(item.get("caseComment"));
            }
            if (holder.moneyTv != null) {
                holder.moneyTv.setText("涉及金额："
                        + ((double) StringUtils.toDouble(item.get("amount"))==0?"不限":item.get("amount")+"万"));
            }
            if (holder.lostMoneyTv != null) {
                // coinNum is always shown as a deduction: "20" becomes "-20金币".
                holder.lostMoneyTv.setText("-" + item.get("coinNum")+"金币");
            }
        }

        return convertView;
    }

    /**
     * Holds the seven text views found once when a row is inflated.
     */
    private static class AuctionHistoryHolder {
        TextView nameTv;
        TextView timeTv;
        TextView areaTv;
        TextView typeTv;
        TextView titleTv;
        TextView moneyTv;
        TextView lostMoneyTv;
    }
}
