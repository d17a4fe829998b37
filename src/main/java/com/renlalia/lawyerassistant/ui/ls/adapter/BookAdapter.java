/*
 * Shows order records held as string maps in ls_book_listitem rows, including an appeal state, a
 * coin change and a new marker. getView recycles rows through a BookHolder tag, fills the plain
 * text fields, then derives the state label, its colour and the coin line from hasAppeal, appeal
 * and coinNum, and last shows the new marker when isread is "0".
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class BookAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> items;

    public BookAdapter(Context context, ArrayList<Map<String, String>> items) {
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
        // The modulo keeps in-range positions as they are, e.g. position 2 of 4 items gives 2.
        return items == null ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.ls_book_listitem, null);
            holder = new BookHolder();
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_name_tv);
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_time_tv);
            holder.areaTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_area_tv);
            holder.typeTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_type_tv);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_title_tv);
            holder.moneyTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_money_tv);
            holder.stateTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_state_tv);
            holder.lostMoneyTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_lostmoney_tv);
            holder.newTv = (TextView) convertView
                    .findViewById(R.id.online_listitem_order_new_tv);
            convertView.setTag(holder);
        } else {
            holder = (BookHolder) convertView.getTag();
        }

        // Keys read: name, inputTime, caseArea, special, content, amount, hasAppeal, appeal,
        // coinNum and isread.
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (item != null) {
            if (holder.nameTv != null) {
                holder.nameTv
                        .setText(item.get("name"));
            }
            if (holder.timeTv != null) {
                holder.timeTv.setText(item.get("inputTime"));
            }
            if (holder.areaTv != null) {
                holder.areaTv.setText(item.get("caseArea"));
            }
            if (holder.typeTv != null) {
                holder.typeTv.setText(item.get("special"));
            }
            if (holder.titleTv != null) {
                holder.titleTv.setText(item.get("content"));
            }
            if (holder.moneyTv != null) {
                // Unlike the auction adapters, the amount is shown raw with no zero check or unit.
                holder.moneyTv.setText("涉及金额："
                        + item.get("amount"));
            }
            // The colour is reset to grey on every bind so a recycled row that was red for an
            // appeal does not keep it.
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.text_grey_color));
            // Only the exact string "true" counts as an appeal; any other value, including null,
            // takes the completed-trade branch.
            if ("true".equals(item.get("hasAppeal"))) {
                if (holder.stateTv != null) {
                    holder.stateTv.setText(item.get("appeal"));
                }
                // Two appeal values turn the label red; others stay grey from the reset above.
                if ("申诉失败".equals(item.get("appeal")) || "客服受理中".equals(item.get("appeal"))) {
                    holder.stateTv.setTextColor(context.getResources().getColor(R.color.red));
                }
                // A successful appeal shows the coins as a credit, e.g. coinNum "5" gives "+5金币";
                // every other appeal state hides the coin line.
                if ("申诉成功".equals(item.get("appeal"))) {
                    holder.lostMoneyTv.setVisibility(View.VISIBLE);
                    holder.lostMoneyTv.setText("+" + item.get("coinNum")+"金币");
                } else {
                    holder.lostMoneyTv.setVisibility(View.GONE);
                }
            } else {
            	// Without an appeal the state reads as a completed trade and the coins as a
            	// deduction, e.g. "5" gives "-5金币".
            	if (holder.stateTv != null) {
                    holder.stateTv.setText("交易成功");
                }
                if (holder.lostMoneyTv != null) {
                    holder.lostMoneyTv.setVisibility(View.VISIBLE);
                    holder.lostMoneyTv.setText("-" + item.get("coinNum")+"金币");
                }

            }
            // The new marker shows only when isread is the string "0"; any other value hides it.
            if ("0".equals(item.get("isread"))) holder.newTv.setVisibility(View.VISIBLE);
            else holder.newTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the nine text views of a row, looked up once at inflate time.
     */
    private static class BookHolder {
        TextView nameTv;
        TextView timeTv;
        TextView areaTv;
        TextView typeTv;
        TextView titleTv;
        TextView moneyTv;
        TextView stateTv;
        TextView lostMoneyTv;
        TextView newTv;
    }
}
