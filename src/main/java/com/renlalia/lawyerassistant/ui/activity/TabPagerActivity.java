/*
 * Base activity for screens with swipeable tabs: onCreate inflates a layout holding a ViewPager
 * and a MsgTabPageIndicator and keeps both. A subclass then calls setTitles and setFragments, and
 * finally initTitleBar, which builds the pager adapter and binds the indicator to the pager. The
 * adapter reads titles and fragments from the activity on demand, so both must be set before
 * initTitleBar. Badges, page listeners and the current tab all go through the indicator.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renlalia.aframe.ui.widget.indicator.MsgTabPageIndicator;
import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;

public class TabPagerActivity extends TitleBarActivity {

    protected String[] titles;
    protected MsgTabPageIndicator indicator;
    protected FragmentPagerAdapter pagerAdapter;
    protected ViewPager pager;
    public ArrayList<Fragment> fragments;

    /**
     * Updates the badge shown on the given tab.
     */
    public void updateUnread(int position, int unreadMessageCount) {
        if (indicator != null) {
            indicator.setTabBadge(position, unreadMessageCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgtabfragment_activity);
        initViews();
    }

    protected void setTitles(String[] titles) {
        this.titles = titles;
    }

    protected void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    protected void setupPager() {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
    }

    /**
     * Subclasses call this once titles and fragments are set.
     */
    protected void initTitleBar() {
        // Unrelated to TitleBarActivity's private method of the same name, which it does not
        // override; this one only sets up the pager.
        setupPager();
    }

    /**
     * This method and setCurrentTab use indicator without a null check, so onCreate must already
     * have run.
     */
    protected void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        indicator.setOnPageChangeListener(pageChangeListener);
    }

    protected void setCurrentTab(int position) {
        indicator.setCurrentTab(position);
    }


    private void initViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (MsgTabPageIndicator) findViewById(R.id.indicator);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Tabs wrap around the fragment list: with 3 titles and 2 fragments, position 2 gets
            // fragment 0.
            return fragments.get(position % fragments.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            // The tab count follows titles, not fragments.
            return titles.length;
        }

    }

}
