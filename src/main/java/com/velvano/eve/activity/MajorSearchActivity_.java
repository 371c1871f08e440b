/*
 * Subclass of MajorSearchActivity that binds the search screen, wires its remove and back buttons
 * and routes results for request code 51, and it includes a builder to launch it. onCreate
 * registers the activity on its own notifier while super.onCreate runs, then sets
 * activity_major_search. That call fires onViewChanged, which assigns four view fields, attaches
 * two click listeners and calls initViews. It reads no intent extras.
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
import android.widget.EditText;

import com.velvano.eve.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.SearchRemoveClickListener;
import unnamed.BackClickListener;

public final class MajorSearchActivity_
        extends MajorSearchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier belonging to this activity, made current only during super.onCreate and fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The layout is set after super.onCreate and after the prior notifier is restored, so binding
     * and initViews happen once the superclass has finished creating.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListenerAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_major_search);
    }

    /**
     * The static registration goes to whichever notifier is current, which onCreate has just made
     * this instance's own.
     */
    private void registerListenerAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies only after the platform has installed the content, so lookups see the
     * new views. Calling it again rebinds and re-runs initViews.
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

    public static MajorSearchActivity_.IntentBuilder_ intent(Context context) {
        return new MajorSearchActivity_.IntentBuilder_(context);
    }

    public static MajorSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MajorSearchActivity_.IntentBuilder_(fragment);
    }

    public static MajorSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MajorSearchActivity_.IntentBuilder_(fragment);
    }

    /**
     * Forwards the first back press to onBackPressed on platforms older than Eclair, then lets
     * super handle the key as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * searchRemoveButton and searchHintContent are held as plain View. The back button goes into a
     * local because no field keeps it. Each of the two listeners is attached only if its view
     * exists and is built with this activity.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        searchRemoveButton = hasViews.findViewById(R.id.search_remove);
        searchInput = ((EditText)hasViews.findViewById(R.id.search_input));
        searchHintContent = hasViews.findViewById(R.id.search_hint_content);
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        if (searchRemoveButton!= null) {
            searchRemoveButton.setOnClickListener(new SearchRemoveClickListener(this));
        }
        View view_back_btn = hasViews.findViewById(R.id.back_btn);
        if (view_back_btn!= null) {
            view_back_btn.setOnClickListener(new BackClickListener(this));
        }
        initViews();
    }

    /**
     * Request code 51 hands the result code and data to onMajorResult after the superclass has
     * processed the result. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 51:
                onMajorResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the fragment it was built from so startForResult can launch through it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MajorSearchActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MajorSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MajorSearchActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MajorSearchActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch preference is support fragment, then platform fragment, then Activity context,
         * and options are dropped on the support-fragment path. With a plain Context,
         * startActivity is used and no result returns.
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
