/*
 * Holds tab titles and fragments in two parallel lists, filled in tab order by add and read by
 * index for a ViewPager.
 */
package com.velvano.eve.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments with their tab titles, for a ViewPager shown with PagerSlidingTabStrip. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Callers here add every page before setAdapter; ViewPager rejects a count change it was not
     * told of through notifyDataSetChanged.
     */
    public void add(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when its fragment manager has none for that
        // position, so after recreation a restored fragment is shown instead of the one stored
        // here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
