/*
 * Shows a list of OnLineSkill entries, one row per skill with its name and an optional icon. A
 * selected skill shows the select icon; an unselected one shows the goto icon when it has child
 * skills and no icon otherwise. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.renlalia.lawyerassistant.entity.OnLineSkill;

import java.util.ArrayList;

public class SkillAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OnLineSkill> skills = null;

    public SkillAdapter(Context context,
                        ArrayList<OnLineSkill> skills) {
        this.context = context;
        this.skills = skills;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return skills == null ? 0 : skills.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end wrap around by modulo, e.g. position 7 of 5 skills returns the
        // skill at index 2.
        return skills == null ? null : skills.get(position
                % skills.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false applies the layout's parameters without
            // attaching the row, which the list does itself.
            view = inflater.inflate(R.layout.fl_questioncity_listitem, viewGroup, false);
            viewHolder.nameView = (TextView) view.findViewById(R
                    .id.listitem_city_tv);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.listitem_city_img);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        OnLineSkill skill = (OnLineSkill) getItem(position);
        if (skill != null) {
            if (viewHolder.nameView != null) {
                viewHolder.nameView.setText(StringUtils.nullToEmpty(skill.getName()));
            }

            if (viewHolder.iconView != null) {
                // Selection takes priority over children: a selected skill with children still
                // shows the select icon.
                if (skill.isSelected()) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setImageResource(R.drawable.select_icon);
                } else {
                    if (skill.getChilds() != null && skill.getChilds().size() > 0) {
                        viewHolder.iconView.setVisibility(View.VISIBLE);
                        viewHolder.iconView.setImageResource(R.drawable.goto_icon);
                    } else {
                        // Hidden explicitly so a recycled row does not keep an earlier row's icon.
                        viewHolder.iconView.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

    private class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }

}
