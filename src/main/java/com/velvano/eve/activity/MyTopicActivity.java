/*
 * Shows two tabs, each a TopicListFragment: the one built with initial true for the user's topics
 * and the one built with initial false for answers. The TAB intent extra picks the tab to open on,
 * and the first tab is used when it is absent.
 */
package com.velvano.eve.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.adapter.TabPagerAdapter;
import com.velvano.eve.fragment.TopicListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/** The user's topics and answers, each in a tab. */
@EActivity(R.layout.activity_my_topic)
public class MyTopicActivity extends BaseActivity {

    /** Intent extra: the tab to open on (0 my topics, 1 my answers). */
    public static final String TAB = "tab";

    @ViewById
    ViewPager viewPager;

    @ViewById
    Toolbar toolbar;

    @ViewById
    PagerSlidingTabStrip tabStrip;

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of the add calls fixes the indexes that TAB refers to.
        adapter.add(getString(R.string.my_topics), TopicListFragment_.builder().initial(true).build());
        adapter.add(getString(R.string.my_answers), TopicListFragment_.builder().initial(false).build());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra(TAB, 0));
    }
}
