package com.velvano.eve.fragment;

import com.velvano.eve.Backend;
import com.velvano.eve.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void launcherShowsHomeWithTabsAndActions() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MicroyanFragment home = (MicroyanFragment) activity.getSupportFragmentManager().findFragmentById(com.velvano.eve.R.id.container);
        assertEquals("Schools", home.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Topics", home.viewPager.getAdapter().getPageTitle(1));
        assertEquals(3, home.fabs.size());
        Backend.waitUntil(() -> home.viewPager.getAdapter().getCount() == 5);
        assertEquals("Admissions", home.viewPager.getAdapter().getPageTitle(2));
    }
}
