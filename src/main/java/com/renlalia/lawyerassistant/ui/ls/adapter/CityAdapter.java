/*
 * Lists OnLineCity entries in fl_questioncity_listitem rows, showing each name through
 * StringUtils.formatText and an image that is visible only for cities with child entries. Rows are
 * recycled through a CityHolder stored as the view's tag.
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.OnLineCity;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
   
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OnLineCity> cities = null;

    public CityAdapter(Context context, ArrayList<OnLineCity> arrayList) {
        this.context = context;
        this.cities = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }
    
    @Override
    public Object getItem(int position) {
        // The modulo leaves any position below the list size unchanged, e.g. position 1 of 3
        // cities gives 1.
        return cities == null ? null : cities.get(position % cities.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder = null;
        if(convertView == null) {
            holder = new CityHolder();

            // Inflating against the parent without attaching applies the parent's layout params to
            // the row; the adapter view adds the row itself.
            convertView = inflater.inflate(R.layout.fl_questioncity_listitem, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.listitem_city_tv);
            holder.cityImg = (ImageView) convertView.findViewById(R.id.listitem_city_img);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        
        OnLineCity item = (OnLineCity) getItem(position);
        if (item != null) {
            if (holder.nameTv != null) {
                holder.nameTv.setText(StringUtils.formatText(item.getName()));
            }
            if (holder.cityImg != null) {
                // The image shows when getChilds is non-null and non-empty and is hidden
                // otherwise, so a recycled row never keeps a stale image.
                if(item.getChilds()!=null&&item.getChilds().size()>0)
                holder.cityImg.setVisibility(View.VISIBLE);
                else holder.cityImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Non-static inner class holding the two views looked up once per inflated row.
     */
    private class CityHolder {
        public TextView nameTv;
        public ImageView cityImg;
    }
}
