/*
 * Base activity that registers each instance with SysApplication in onCreate, reports resume and
 * pause to MobclickAgent, and offers setters for a title bar view found by R.id.titlebar. The
 * title bar is looked up on the first setter call and then cached. Every setter does nothing if
 * the current layout has no such view.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.application.SysApplication;
import com.renlalia.lawyerassistant.ui.TitleBarView;

public class TitleBarActivity extends FragmentActivity {

    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(R.id.titlebar);
    }

    /**
     * Each setter repeats the lookup while titleBar is null, so a call made when the view cannot
     * yet be found is skipped, and the next call tries again.
     */
    public void setTitle(String title) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    /**
     * Each setter below forwards its arguments to one method of TitleBarView, for example
     * setSubtitleWithIcon here and setBackText in setRightText.
     */
    public void setRightButton(int resId, String text) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setSubtitleWithIcon(resId, text);
        }
    }

    public void setLeftButton(int resId, String text) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitleWithIcon(resId, text);
        }
    }

    /**
     * Unlike the setters, this performs no lookup, so it has no effect until some setter has found
     * the bar.
     */
    public void clearTitleBar() {
        if (titleBar != null) {
            titleBar.clearTitleIcon();
        }
    }

    public void setRightText(String text) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setBackText(text);
        }
    }

    public void setLeftText(String text) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setActionText(text);
        }
    }

    public void setRightIcon(int resId) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setSubtitleVisibility(resId);
        }
    }

    public void setLeftIcon(int resId) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setBackVisibility(resId);
        }
    }

    public void setTitleBarBackground(int resId) {
        if (titleBar == null) {
            initTitleBar();
        }
        if (titleBar != null) {
            titleBar.setActionVisibility(resId);
        }
    }

    /**
     * Finishes the activity; it has the public, single View parameter signature that a layout's
     * android:onClick attribute requires.
     */
    public void goBack(View view) {
        finish();
    }

    public void doAction(View view) {
    }

    public void doSubAction(View view) {
    }

}
