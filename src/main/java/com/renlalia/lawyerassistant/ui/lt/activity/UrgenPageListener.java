/*
 * Makes the fragment on the newly selected page of LTUrgenQuestionActivity's pager load its data
 * if needed. Scroll events are ignored.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.support.v4.view.ViewPager;

import com.renlalia.lawyerassistant.ui.lt.consult.ConsultListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicConsultListFragment;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicReaskListFragment;

class UrgenPageListener implements ViewPager.OnPageChangeListener{
    final LTUrgenQuestionActivity activity;

    UrgenPageListener(LTUrgenQuestionActivity activity) {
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
        // Indices outside the fragments list are ignored. Index 2 must be a
        // PublicReaskListFragment, index 1 a PublicConsultListFragment, and every other index a
        // ConsultListFragment, or the cast throws.
        if(arg0 >=0 && arg0 < activity.fragments.size()){
            if(arg0==2){
                ((PublicReaskListFragment)activity.fragments.get(arg0)).ensureLoaded();
            }else if(arg0 == 1){
                ((PublicConsultListFragment)activity.fragments.get(arg0)).loadIfNeeded();
            }else{
                ((ConsultListFragment)activity.fragments.get(arg0)).loadIfNeeded();
            }
        }
    }

}
