/*
 * Builds the school detail screen on top of SchoolDetailActivity. It takes the school, province,
 * score, batch, school id and subject from the launching Intent, sets the layout, then binds the
 * collapsing app bar, toolbar, tab strip, pager, logo, buttons and up to four tag labels before
 * afterViews runs. onCreate loads the extras, calls super.onCreate, then calls setContentView,
 * whose override fires the notifier into onViewChanged. The tagViews list is created before all of
 * this and refilled on every layout change. IntentBuilder_ writes extras under the same key
 * constants that loadExtras reads.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Subject;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolDetailActivity_ extends SchoolDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are read by loadExtras and written by the IntentBuilder_ setters; both sides must
     * use the same string.
     */
    public final static String BATCH_EXTRA = "batch";
    public final static String PROVINCE_EXTRA = "province";
    public final static String SUBJECT_EXTRA = "subject";
    public final static String SCHOOL_HASH_ID_EXTRA = "schoolHashId";
    public final static String SCORE_EXTRA = "score";
    /**
     * The value is "school" although the field is mSchool; the builder's mSchool method writes to
     * this key.
     */
    public final static String M_SCHOOL_EXTRA = "school";
    /**
     * Fired by every setContentView overload so the views are re-bound after each layout change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, listeners registered with the library attach to this
        // activity's notifier. The previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the extras and tagViews exist by the time onViewChanged and afterViews
        // run.
        setContentView(R.layout.activity_school_detail);
    }

    private void registerAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate and before any layout, so onViewChanged can clear and fill
        // it. The list object is never replaced after this.
        this.tagViews = new ArrayList<TextView>();
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged can succeed.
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

    /**
     * Each intent overload returns a builder aimed at this subclass, so the launched screen loads
     * extras and binds views.
     */
    public static SchoolDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SchoolDetailActivity_.IntentBuilder_(context);
    }

    public static SchoolDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchoolDetailActivity_.IntentBuilder_(fragment);
    }

    public static SchoolDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below ECLAIR. A first, non-repeated back press calls onBackPressed, and the
        // key still goes to super.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Cleared first so a second setContentView neither keeps tags from the old layout nor adds
        // duplicates.
        tagViews.clear();
        // Any of these fields is null if the layout lacks the id; none is checked here.
        fab = ((FloatingActionButton) hasViews.findViewById(R.id.fab));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tabStrip = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tab_strip));
        questButton = ((ImageButton) hasViews.findViewById(R.id.quest));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appbar));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsing_toolbar));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        schoolLogoView = ((ImageView) hasViews.findViewById(R.id.school_logo_view));
        TextView textView;
        // Tags are added in order from tag1 to tag4 and missing ones are skipped, so the list
        // holds 0 to 4 views. For example, if tag2 is missing, index 1 holds tag3.
        textView = ((TextView) hasViews.findViewById(R.id.tag1));
        if (textView!= null) {
            tagViews.add(textView);
        }
        textView = ((TextView) hasViews.findViewById(R.id.tag2));
        if (textView!= null) {
            tagViews.add(textView);
        }
        textView = ((TextView) hasViews.findViewById(R.id.tag3));
        if (textView!= null) {
            tagViews.add(textView);
        }
        textView = ((TextView) hasViews.findViewById(R.id.tag4));
        if (textView!= null) {
            tagViews.add(textView);
        }
        // Runs on each notification, after all fields and tagViews are filled.
        afterViews();
    }

    private void loadExtras() {
        // If the Intent has no extras bundle, every field keeps its prior value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey((M_SCHOOL_EXTRA))) {
                // The value is cast without a check; a value of another type throws
                // ClassCastException here.
                mSchool = ((School) extras_.getSerializable(M_SCHOOL_EXTRA));
            }
            if (extras_.containsKey((PROVINCE_EXTRA))) {
                province = ((Province) extras_.getSerializable(PROVINCE_EXTRA));
            }
            if (extras_.containsKey((SCORE_EXTRA))) {
                // score is an Integer, so a key mapped to null leaves it null rather than 0.
                score = ((Integer) extras_.getSerializable(SCORE_EXTRA));
            }
            if (extras_.containsKey((BATCH_EXTRA))) {
                // Assigned only when the key exists. A non-String value under the key gives null.
                batch = extras_.getString(BATCH_EXTRA);
            }
            if (extras_.containsKey((SCHOOL_HASH_ID_EXTRA))) {
                schoolHashId = extras_.getString(SCHOOL_HASH_ID_EXTRA);
            }
            if (extras_.containsKey((SUBJECT_EXTRA))) {
                subject = ((Subject) extras_.getSerializable(SUBJECT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads from the new Intent without clearing fields whose keys it lacks.
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolDetailActivity_.IntentBuilder_>
    {

        /**
         * Only the constructor used sets one of these, and startForResult prefers the support
         * fragment.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SchoolDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so the
            // result is delivered to it.
            super(fragment.getActivity(), SchoolDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is tried in this order: support fragment (options ignored), platform
            // fragment, Activity context, plain Context. The last starts the screen without a
            // result and ignores requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options overload exists only from JELLY_BEAN on; older releases drop
                    // lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat forwards lastOptions where the running platform accepts
                        // them.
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

        public SchoolDetailActivity_.IntentBuilder_ mSchool(School mSchool) {
            // Returns the builder so setters chain, e.g. intent(ctx).mSchool(s).score(600).
            return super.extra(M_SCHOOL_EXTRA, mSchool);
        }

        /**
         * 选择省份
         * 
         * @param province
         */
        public SchoolDetailActivity_.IntentBuilder_ province(Province province) {
            return super.extra(PROVINCE_EXTRA, province);
        }

        /**
         * 分数
         * 
         * @param score
         */
        public SchoolDetailActivity_.IntentBuilder_ score(Integer score) {
            // Stored as a Serializable Integer to match the getSerializable read; null is
            // accepted.
            return super.extra(SCORE_EXTRA, score);
        }

        /**
         * 批次
         * 
         * @param batch
         */
        public SchoolDetailActivity_.IntentBuilder_ batch(String batch) {
            return super.extra(BATCH_EXTRA, batch);
        }

        /**
         * 学校Id
         * 
         * @param schoolHashId
         */
        public SchoolDetailActivity_.IntentBuilder_ schoolHashId(String schoolHashId) {
            return super.extra(SCHOOL_HASH_ID_EXTRA, schoolHashId);
        }

        /**
         * 科目
         * 
         * @param subject
         */
        public SchoolDetailActivity_.IntentBuilder_ subject(Subject subject) {
            return super.extra(SUBJECT_EXTRA, subject);
        }

    }

}
