/*
 * Subclass of MajorDetailActivity that copies the majorHashId and major extras into fields, binds
 * seven views and offers a builder that sets those extras. Extras are loaded inside
 * registerListenerAndInit, before super.onCreate, so the superclass already sees them, and
 * setIntent reloads them later. Setting the activity_major_detail layout at the end of onCreate
 * fires onViewChanged. That fills the toolbar, tab strip, two text views, app bar, collapsing
 * toolbar and view pager, then calls initViews. The screen handles no activity results.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.pojo.Major;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MajorDetailActivity_
        extends MajorDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys written by the builder's majorHashId and major setters and read back by
     * loadIntentExtras. Changing a string here changes both sides together.
     */
    public final static String MAJOR_HASH_ID_EXTRA = "majorHashId";
    public final static String MAJOR_EXTRA = "major";
    /**
     * Per-instance notifier. It is made current only around super.onCreate and is fired from every
     * setContentView overload.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Listener registration and extras loading come before the superclass runs. The layout is set
     * last, after the prior notifier is restored, so initViews sees bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListenerAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_major_detail);
    }

    /**
     * Loading extras here, rather than after super.onCreate, is what makes majorHashId and major
     * available to the superclass's onCreate.
     */
    private void registerListenerAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * Binding follows the platform call so lookups hit the freshly installed views. Another
     * setContentView call repeats binding and initViews.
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

    public static MajorDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MajorDetailActivity_.IntentBuilder_(context);
    }

    public static MajorDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MajorDetailActivity_.IntentBuilder_(fragment);
    }

    public static MajorDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MajorDetailActivity_.IntentBuilder_(fragment);
    }

    /**
     * Before Eclair, onBackPressed is not invoked by the framework, so a first, non-repeated back
     * key calls it here before super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A view missing from activity_major_detail leaves its field null, and a wrong widget type
     * throws ClassCastException. initViews runs only after all seven assignments.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        tabStrip = ((PagerSlidingTabStrip)hasViews.findViewById(R.id.tab_strip));
        degreeText = ((TextView)hasViews.findViewById(R.id.degree));
        periodText = ((TextView)hasViews.findViewById(R.id.period));
        appBarLayout = ((AppBarLayout)hasViews.findViewById(R.id.appbar));
        collapsingToolbarLayout = ((CollapsingToolbarLayout)hasViews.findViewById(R.id.collapsing_toolbar));
        viewPager = ((ViewPager)hasViews.findViewById(R.id.viewpager));
        initViews();
    }

    /**
     * majorHashId is read with getString, and major is read with getSerializable cast to Major.
     * Each key overwrites its field only when present. Example: an intent carrying only
     * majorHashId sets that field and leaves major with whatever value it already had.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAJOR_HASH_ID_EXTRA)) {
                majorHashId = extras_.getString(MAJOR_HASH_ID_EXTRA);
            }
            if (extras_.containsKey(MAJOR_EXTRA)) {
                major = ((Major) extras_.getSerializable(MAJOR_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, keeping fields in step with the newest
     * intent for the keys it contains.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Holds at most the fragment it was built from, which startForResult then prefers over the
     * context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MajorDetailActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MajorDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MajorDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MajorDetailActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch preference is support fragment, then platform fragment, then Activity context.
         * Options travel only through the Jelly Bean fragment and Activity paths. A non-Activity
         * context is just started, without the request code.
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

        /**
         * Both setters put their value into the builder's intent under the shared keys and return
         * the same builder, e.g. intent(context).majorHashId(id).start().
         */
        public MajorDetailActivity_.IntentBuilder_ majorHashId(String majorHashId) {
            return super.extra(MAJOR_HASH_ID_EXTRA, majorHashId);
        }

        public MajorDetailActivity_.IntentBuilder_ major(Major major) {
            return super.extra(MAJOR_EXTRA, major);
        }
    }
}
