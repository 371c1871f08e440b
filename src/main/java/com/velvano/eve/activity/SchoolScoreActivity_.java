/*
 * Builds a school score list screen on top of SchoolScoreActivity. The school, province and
 * subject arrive as Serializable extras, then the layout's recycler view and toolbar are bound and
 * afterViews runs. onCreate reads the extras before super.onCreate and sets the layout after it,
 * and every setContentView override fires the notifier into onViewChanged. IntentBuilder_ stores
 * the extras under the same key constants that loadExtras reads.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvano.eve.R;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolScoreActivity_ extends SchoolScoreActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match between the builder setters and loadExtras.
     */
    public final static String SUBJECT_EXTRA = "subject";
    public final static String PROVINCE_EXTRA = "province";
    public final static String SCHOOL_EXTRA = "school";
    /**
     * Fired by each setContentView overload so the views are bound again after any layout change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, library listeners register on this activity's notifier. The
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the extras are loaded, so afterViews sees province, school and subject.
        setContentView(R.layout.activity_school_score);
    }

    private void registerAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout exists, so findViewById can succeed.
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
     * Each intent overload wraps the caller in a builder aimed at this subclass.
     */
    public static SchoolScoreActivity_.IntentBuilder_ intent(Context context) {
        return new SchoolScoreActivity_.IntentBuilder_(context);
    }

    public static SchoolScoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchoolScoreActivity_.IntentBuilder_(fragment);
    }

    public static SchoolScoreActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolScoreActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below ECLAIR. A first back press calls onBackPressed, and the event still
        // goes to super.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView and toolbar are null if the layout lacks the ids.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // Repeats whenever setContentView is called again.
        afterViews();
    }

    private void loadExtras() {
        // If there are no extras, the fields keep their prior values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey((PROVINCE_EXTRA))) {
                // A field is assigned only when its key exists. The cast is unchecked, so a value
                // of another type throws ClassCastException.
                province = ((Province) extras_.getSerializable(PROVINCE_EXTRA));
            }
            if (extras_.containsKey((SCHOOL_EXTRA))) {
                school = ((School) extras_.getSerializable(SCHOOL_EXTRA));
            }
            if (extras_.containsKey((SUBJECT_EXTRA))) {
                subject = ((Subject) extras_.getSerializable(SUBJECT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads from the new Intent; fields whose keys it lacks are not reset.
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolScoreActivity_.IntentBuilder_>
    {

        /**
         * Only the constructor used sets one of these, and startForResult picks the launcher from
         * them.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SchoolScoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the context, and the fragment is kept so the result
            // returns to it.
            super(fragment.getActivity(), SchoolScoreActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolScoreActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is tried in this order: support fragment (options ignored), platform
            // fragment, Activity context, plain Context. The last starts the screen with no result
            // and ignores requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options overload needs JELLY_BEAN or later; older releases drop
                        // lastOptions.
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat forwards lastOptions where the platform supports them.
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
         * 选择省份
         * 
         * @param province
         */
        public SchoolScoreActivity_.IntentBuilder_ province(Province province) {
            return super.extra(PROVINCE_EXTRA, province);
        }

        /**
         * Returns the builder for chaining, e.g. intent(ctx).school(s).province(p).subject(sub).
         */
        public SchoolScoreActivity_.IntentBuilder_ school(School school) {
            return super.extra(SCHOOL_EXTRA, school);
        }

        /**
         * 请选择科目
         * 
         * @param subject
         */
        public SchoolScoreActivity_.IntentBuilder_ subject(Subject subject) {
            return super.extra(SUBJECT_EXTRA, subject);
        }

    }

}
