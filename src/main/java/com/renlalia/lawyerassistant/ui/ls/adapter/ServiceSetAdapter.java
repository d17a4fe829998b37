/*
 * Lists service settings, one row per map with "city", "type" and "status" keys, and styles each
 * row by status: "1" shows a checked toggle, "2" an unchecked toggle, and any other value hides
 * the toggle and shows a tip. Rows with status "1" get the normal background and dark text; all
 * others get the click background and grey text. Toggle taps go through ToggleClickListener, which
 * reports them to the listener set on this adapter.
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class ServiceSetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Map<String, String>> items;

    public ServiceSetAdapter(Context context,
                             ArrayList<Map<String, String>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The modulo wraps positions past the end back into the list, e.g. position 5 of 3 items
        // gives the item at index 2.
        return items == null ? null : items.get(position
                % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is given; recycled rows carry their
        // holder as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ls_serviceset_listitem, null);
            holder = new ViewHolder();
            holder.placeView = (TextView) convertView.findViewById(R.id.online_listitem_serviceset_place_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.online_listitem_serviceset_type_tv);
            holder.tipView = (TextView) convertView.findViewById(R.id.online_listitem_serviceset_tip_tv);
            holder.openButton = (ToggleButton) convertView.findViewById(R.id.online_listitem_serviceset_open_btn);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> item = (Map<String, String>) getItem(position);

        if (item != null) {
            if (holder.placeView != null) {
                holder.placeView.setText(item.get("city"));
            }

            if (holder.typeView != null) {
                holder.typeView.setText(item.get("type"));
            }

            // Each branch sets the toggle's and tip's visibility, because a recycled row would
            // otherwise keep another row's state.
            if (item.get("status").equals("1")) {
                if (holder.openButton != null) {
                    holder.openButton.setVisibility(View.VISIBLE);
                    holder.openButton.setChecked(true);
                }

                if (holder.tipView != null) {
                    holder.tipView.setVisibility(View.GONE);
                }

                convertView.setBackgroundColor(context.getResources().getColor(R.color.content_bg_color));

                if (holder.placeView != null) {
                    holder.placeView.setTextColor(context.getResources().getColor(R.color.text_dark_color));
                }

                if (holder.typeView != null) {
                    holder.typeView.setTextColor(context.getResources().getColor(R.color.text_dark_color));
                }

            } else {
                // offline
                if (item.get("status").equals("2")) {
                    // Status "2" keeps the toggle usable but unchecked, and shares the grey
                    // styling below with the disabled statuses.
                    if (holder.openButton != null) {
                        holder.openButton.setVisibility(View.VISIBLE);
                        holder.openButton.setChecked(false);
                    }

                    if (holder.tipView != null) {
                        holder.tipView.setVisibility(View.GONE);
                    }
                } else {

                    // disable
                    if (holder.openButton != null) {
                        holder.openButton.setVisibility(View.GONE);
                    }

                    if (holder.tipView != null) {
                        holder.tipView.setVisibility(View.VISIBLE);

                        // Only "0" and "3" set the tip text; any other status leaves whatever text
                        // the view already had.
                        if (item.get("status").equals("0")) {
                            // 审核中
                            holder.tipView.setText("审核中");
                        } else if (item.get("status").equals("3")) {
                            // 已屏蔽
                            holder.tipView.setText("已屏蔽");
                        }

                    }
                }
                // Applies to status "2" and every disabled status alike.
                convertView.setBackgroundColor(context.getResources().getColor(R.color.content_bg_click_color));

                if (holder.placeView != null) {
                    holder.placeView.setTextColor(context.getResources().getColor(R.color.text_grey_color));
                }

                if (holder.typeView != null) {
                    holder.typeView.setTextColor(context.getResources().getColor(R.color.text_grey_color));
                }

            }

            if (holder.openButton != null) {
                // The position is stored on the button so ToggleClickListener can look up the item
                // later; a new listener is attached on every bind.
                holder.openButton.setTag(position);
                holder.openButton.setOnClickListener(new ToggleClickListener(this));
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips repeated findViewById calls.
     */
    private static class ViewHolder {
        TextView placeView;
        TextView typeView;
        TextView tipView;
        ToggleButton openButton;
    }

    /**
     * Receives toggle changes; stays null until setListener is called, and taps are ignored while
     * it is null.
     */
    ToggleListener listener = null;

    public interface ToggleListener {
        /**
         * isOpen is the button's checked state after the tap.
         */
        void onToggle(int position, Map<String, String> item, boolean isOpen);
    }

    public ToggleListener getListener() {
        return listener;
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

}
