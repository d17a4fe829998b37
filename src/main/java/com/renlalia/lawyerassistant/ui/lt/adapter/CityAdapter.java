/*
 * Adapts a list of City entries to picker rows, each with a label and an icon. The label is the
 * province for grade 0 entries and the city for any other grade, and the icon is shown only when
 * the entry has children. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.renlalia.lawyerassistant.entity.City;

import java.util.ArrayList;

/**
 * @description 省份列表适配器
 * 
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference; the caller must call notifyDataSetChanged after changing it.
     */
    private ArrayList<City> cities;

    public CityAdapter(Context context, ArrayList<City> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    private class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but not attaching keeps the row's layout parameters from
            // the XML.
            convertView = inflater.inflate(R.layout.fl_questioncity_listitem, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_city_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.listitem_city_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = (City) getItem(position);
        if (city != null) {
            if (holder.nameView != null)
                holder.nameView.setText(StringUtils.safeString(city.getGrade() == 0 ? city.getProvince()
                        : city.getCity()));
            if (holder.iconView != null) {
                // Visibility is set in both branches because a recycled row keeps the previous
                // row's state; GONE also frees the icon's space.
                if (city.getChilds() != null && city.getChilds().size() > 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

}
