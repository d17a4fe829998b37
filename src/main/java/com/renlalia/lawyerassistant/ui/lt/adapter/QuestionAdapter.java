/*
 * Adapts LTQuestion entries to rows of the ls_ask_listitem layout showing area, category, title,
 * ask time and an avatar. Rows are recycled through a ViewHolder kept in the view tag, and the
 * list is held by reference, so the caller notifies after changing it. Avatars come from the
 * shared AvatarLoader, keyed by question id and an owner id chosen per row.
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
import com.renlalia.lawyerassistant.entity.LTQuestion;

import java.util.List;

/**
 * @description 回答列表
 * 
 */
public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private List<LTQuestion> questions;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context, List<LTQuestion> Questions) {
        this.context = context;
        this.questions = Questions;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions == null ? null : questions.get(position);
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
        LTQuestion question = (LTQuestion) getItem(position);
        if (question != null) {
            // Addr is used only when non-empty after safeString, else province, else "未知地区"; e.g.
            // addr null with province "X" shows "X".
            holder.areaView.setText(StringUtils.safeString(question.getAddr()).length() > 0 ? StringUtils
                    .safeString(question.getAddr()) : (question.getProvince() == null ? "未知地区" : StringUtils
                    .safeString(question.getProvince())));
            // The count view is looked up but never written here, so it keeps its layout default.
            holder.typeView.setText(StringUtils.safeString(question.getSort()));
            holder.contentView.setText(StringUtils.safeString(question.getTitle()));
            holder.timeView.setText(StringUtils.safeString(question.getAsktime()));
            if (holder.headView != null) {
                // The owner id falls back to leoid when uid is null.
                AvatarLoader.getInstance(context).loadAvatar(holder.headView, question.getQid(),
                        question.getUid() == null ? question.getLeoid() : question.getUid(),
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
