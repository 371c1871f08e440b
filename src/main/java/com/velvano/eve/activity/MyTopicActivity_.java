/*
 * Subclass of MyTopicActivity that binds a view pager, toolbar and tab strip and provides a
 * builder for launching it. onCreate registers the activity on its own notifier around
 * super.onCreate, then sets activity_my_topic. That triggers onViewChanged to assign the three
 * fields and call initViews. It reads no intent extras and handles no activity results, so the
 * builder's only job is picking how to start the screen.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyTopicActivity_
        extends MyTopicActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier held by this activity, current only during super.onCreate and fired from the
     * setContentView overloads.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The previous notifier is put back before the layout is set, so binding runs through this
     * instance's own notifier field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListenerAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_topic);
    }

    private void registerListenerAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notification follows the platform call so onViewChanged finds the installed views. A later
     * content change rebinds and re-runs initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static MyTopicActivity_.IntentBuilder_ intent(Context context) {
        return new MyTopicActivity_.IntentBuilder_(context);
    }

    public static MyTopicActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyTopicActivity_.IntentBuilder_(fragment);
    }

    public static MyTopicActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyTopicActivity_.IntentBuilder_(fragment);
    }

    /**
     * Below Eclair, a first back press is sent to onBackPressed by hand, and the key still reaches
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Absent views leave their fields null, and mismatched widget types throw ClassCastException.
     * initViews runs after all three assignments.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager)hasViews.findViewById(R.id.viewpager));
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        tabStrip = ((PagerSlidingTabStrip)hasViews.findViewById(R.id.tab_strip));
        initViews();
    }

    /**
     * Records the fragment, if any, that created it, so results can return to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyTopicActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MyTopicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyTopicActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyTopicActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Chooses support fragment first, then platform fragment, then Activity context.
         * lastOptions is passed only on the Jelly Bean fragment and Activity paths, and a plain
         * Context is started without a result.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
