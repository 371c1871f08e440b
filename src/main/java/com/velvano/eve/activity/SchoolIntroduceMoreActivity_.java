/*
 * Builds the expanded school introduction screen on top of SchoolIntroduceMoreActivity. A school
 * profile and a school arrive as Serializable extras, then the toolbar and the brief and
 * employment labels are bound and afterViews runs. onCreate reads the extras before super.onCreate
 * and sets the layout after it, and each setContentView override fires the notifier into
 * onViewChanged. IntentBuilder_ writes the two extras under the same key constants that loadExtras
 * reads.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.SchoolProfile;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolIntroduceMoreActivity_ extends SchoolIntroduceMoreActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and loadExtras; a mismatch leaves the field
     * unset.
     */
    public final static String SCHOOL_PROFILE_EXTRA = "schoolProfile";
    public final static String SCHOOL_EXTRA = "school";
    /**
     * Every setContentView overload fires this notifier so onViewChanged binds the new views.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while super.onCreate runs go to this notifier. The previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the extras are loaded, so afterViews can use schoolProfile and school.
        setContentView(R.layout.activity_school_introduce_more);
    }

    private void registerAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups find the views.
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
     * Each intent overload returns a builder that launches this subclass rather than the plain
     * base activity.
     */
    public static SchoolIntroduceMoreActivity_.IntentBuilder_ intent(Context context) {
        return new SchoolIntroduceMoreActivity_.IntentBuilder_(context);
    }

    public static SchoolIntroduceMoreActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SchoolIntroduceMoreActivity_.IntentBuilder_(fragment);
    }

    public static SchoolIntroduceMoreActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolIntroduceMoreActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below ECLAIR. A non-repeated back press calls onBackPressed, then the key
        // still reaches super.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is null if the layout lacks its id; nothing here checks for that.
        briefText = ((TextView) hasViews.findViewById(R.id.brief));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        employmentText = ((TextView) hasViews.findViewById(R.id.employment));
        // Runs on every notification, so a second setContentView repeats afterViews.
        afterViews();
    }

    private void loadExtras() {
        // If there is no extras bundle, both fields keep their prior values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey((SCHOOL_PROFILE_EXTRA))) {
                // The value is cast without a check; a value of another type throws
                // ClassCastException.
                schoolProfile = ((SchoolProfile) extras_.getSerializable(SCHOOL_PROFILE_EXTRA));
            }
            if (extras_.containsKey((SCHOOL_EXTRA))) {
                school = ((School) extras_.getSerializable(SCHOOL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads from the new Intent; a key missing from it leaves the old field value in place.
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolIntroduceMoreActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the constructor used, and startForResult chooses its
         * launcher from them.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SchoolIntroduceMoreActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), SchoolIntroduceMoreActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolIntroduceMoreActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is tried in this order: support fragment (options ignored), platform
            // fragment, Activity context, plain Context. A plain Context gets no result back and
            // requestCode is unused.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options can be passed only from JELLY_BEAN on; below that they are dropped.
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
         * Each setter stores one extra and returns the builder, e.g.
         * intent(ctx).school(s).schoolProfile(p).
         */
        public SchoolIntroduceMoreActivity_.IntentBuilder_ schoolProfile(SchoolProfile schoolProfile) {
            return super.extra(SCHOOL_PROFILE_EXTRA, schoolProfile);
        }

        public SchoolIntroduceMoreActivity_.IntentBuilder_ school(School school) {
            return super.extra(SCHOOL_EXTRA, school);
        }

    }

}
