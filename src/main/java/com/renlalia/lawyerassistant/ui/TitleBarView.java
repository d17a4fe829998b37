/*
 * A LinearLayout title bar with back, title, subtitle and action areas, driven by setters from the
 * host screen. Child views are found once in onFinishInflate, and most setters skip silently when
 * a child is missing or the argument is null, zero or negative. Setting the action text,
 * background or bitmap also makes the action area visible, so callers need not call
 * setActionVisibility as well. Title and subtitle icons are compound drawables given explicit
 * bounds.
 */
package com.renlalia.lawyerassistant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

public class TitleBarView extends LinearLayout {
    private LinearLayout backLayout;
    private LinearLayout titleLayout;
    private LinearLayout actionLayout;
    private TextView backText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView actionText;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setters called before this runs see null fields and do nothing.
     */
    @Override
    protected void onFinishInflate() {
        backLayout = (LinearLayout) this.findViewById(R.id.title_bar_back_lt);
        titleLayout = (LinearLayout) this.findViewById(R.id.title_bar_title_lt);
        actionLayout = (LinearLayout) this.findViewById(R.id.title_bar_action_lt);

        backText = (TextView) this.findViewById(R.id.title_bar_back_tv);
        titleText = (TextView) this.findViewById(R.id.title_bar_title_tv);
        subtitleText = (TextView) this.findViewById(R.id.title_bar_subtitle_tv);
        actionText = (TextView) this.findViewById(R.id.title_bar_action_tv);
    }

    /**
     * A null text keeps the current label instead of clearing it.
     */
    public void setBackText(String text) {
        if (backText != null && text != null)
            backText.setText(text);
    }

    public void setTitleText(String text) {
        if (titleText != null && text != null)
            titleText.setText(text);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
     * minimum size first; the icon sits left of the title. iconId must name a real drawable, since
     * getDrawable throws Resources.NotFoundException otherwise.
     */
    public void setTitleWithIcon(int iconId, String text) {
        Drawable contactDraw = getResources().getDrawable(iconId);
        // 设置边界
        contactDraw.setBounds(0, 0, contactDraw.getMinimumWidth(),
                contactDraw.getMinimumHeight());
        if (titleText != null) {
            titleText.setCompoundDrawables(contactDraw, null, null, null);
            titleText.setText(text);
        }
    }

    /**
     * An iconId of zero or less skips the icon and leaves any earlier right-side drawable; the
     * text is then set and the subtitle shown.
     */
    public void setSubtitleWithIcon(int iconId, String text) {
        if (iconId > 0) {
            Drawable contactDraw = getResources().getDrawable(iconId);
            // 设置边界
            contactDraw.setBounds(0, 0, contactDraw.getMinimumWidth(), contactDraw.getMinimumHeight());
            if (subtitleText != null) {
                subtitleText.setCompoundDrawables(null, null, contactDraw, null);
            }
        }
        subtitleText.setText(text);
        subtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears only the title's drawables; a subtitle icon stays.
     */
    public void clearTitleIcon() {
        if (titleText != null) {
            titleText.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setActionText(String text) {
        if (actionText != null && text != null) {
            actionText.setText(text);
        }
        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero is treated as "no color", so fully transparent black (0x00000000) cannot be set here.
     */
    public void setActionTextColor(int color) {
        if (actionText != null && color != 0)
            actionText.setTextColor(color);
    }

    /**
     * An imgid of zero or less skips the background but still shows the action area.
     */
    public void setActionBackground(int imgid) {
        if (actionText != null && imgid > 0) {
            actionText.setBackgroundResource(imgid);
        }
        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the action text view to the bitmap's pixel width and height; the lint suppression
     * covers View.setBackground, which needs API 16.
     */
    @SuppressLint("NewApi")
    public void setActionBitmap(Bitmap bmp) {
        if (actionText != null && bmp != null) {
            actionText.setWidth(bmp.getWidth());
            actionText.setHeight(bmp.getHeight());
            actionText.setBackground(new BitmapDrawable(getContext().getResources(), bmp));
        }
        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        if (backLayout != null)
            backLayout.setOnClickListener(listener);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        if (actionLayout != null)
            actionLayout.setOnClickListener(listener);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setSubtitleVisibility(int visible) {
        if (subtitleText != null)
            subtitleText.setVisibility(visible);
    }

    public void setBackVisibility(int visible) {
        if (backLayout != null)
            backLayout.setVisibility(visible);
    }

    public void setActionVisibility(int visible) {
        if (actionLayout != null)
            actionLayout.setVisibility(visible);
    }

    /**
     * A disabled layout stops delivering clicks to the action listener; its children's enabled
     * state is not changed.
     */
    public void setActionEnabled(boolean enabled) {
        if (actionLayout != null)
            actionLayout.setEnabled(enabled);
    }
}
