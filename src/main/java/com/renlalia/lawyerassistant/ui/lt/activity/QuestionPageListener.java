/*
 * Reacts to page changes in LTQuestionActivity's pager. Pages 1 and 2 make their fragment load if
 * needed and hide the indicator and tab bar; any other page shows both again. Scroll events are
 * ignored.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renlalia.lawyerassistant.ui.lt.consult.PublicReaskListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicSolveListFragment;

class QuestionPageListener implements ViewPager.OnPageChangeListener {
    final LTQuestionActivity activity;

    QuestionPageListener(LTQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // fragments3 must hold a PublicSolveListFragment at index 1 and a PublicReaskListFragment
        // at index 2, otherwise the casts throw ClassCastException.
        if (arg0 == 1) {
            ((PublicSolveListFragment) activity.fragments3.get(arg0))
                    .ensureLoaded();
            activity.setIndicatorVisibility(View.GONE);
            activity.setTabBarVisibility(View.GONE);
        } else if (arg0 == 2) {
            ((PublicReaskListFragment) activity.fragments3.get(arg0))
                    .ensureLoaded();
            activity.setIndicatorVisibility(View.GONE);
            activity.setTabBarVisibility(View.GONE);
        } else {
            activity.setIndicatorVisibility(View.VISIBLE);
            activity.setTabBarVisibility(View.VISIBLE);
        }
    }

}
