/*
 * Subclass of LiveActivity that binds its views, reads its launch extras and routes activity
 * results, and it includes a builder for launching the screen. onCreate makes this instance's
 * notifier current and registers the activity on it. It then takes the LiveViewModel_ instance and
 * copies the intent extras into inherited fields, all before super.onCreate runs. Last, it sets
 * the activity_live layout, whose setContentView fires onViewChanged to look up four views and
 * call initViews. IntentBuilder_ writes extras under the same keys that loadIntentExtras reads.
 */
package com.velvano.eve.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.mvvm.model.LiveViewModel_;
import com.velvano.eve.pojo.Topic;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveActivity_
        extends LiveActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by loadIntentExtras and the IntentBuilder_ setters, so a value written by
     * position(), mainTopic() or topicId() is read back under the same key.
     */
    public final static String MAIN_TOPIC_EXTRA = "topic";
    public final static String POSITION_EXTRA = "Position";
    public final static String TOPIC_ID_EXTRA = "topicId";
    /**
     * Notifier owned by this activity. onCreate makes it the current notifier only while
     * super.onCreate runs, and every setContentView overload fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Listener registration, the view model and the extras are set before super.onCreate, so the
     * superclass already sees position, mainTopic, topicId and liveViewModel. The previous
     * notifier is restored afterwards, so later registrations go to whatever notifier was current
     * before. setContentView comes last, so view binding and initViews run only once the layout
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListenerAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_live);
    }

    /**
     * Runs while this instance's notifier is current, so the static register call attaches the
     * activity to it. The view model comes from LiveViewModel_.getInstance_ with this activity as
     * context.
     */
    private void registerListenerAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        liveViewModel = LiveViewModel_.getInstance_(this);
        loadIntentExtras();
    }

    /**
     * Each overload lets the platform install the content first and then notifies, so
     * onViewChanged searches the new hierarchy. A second setContentView call rebinds the fields
     * and runs initViews again.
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

    /**
     * The Context, platform Fragment or support Fragment chosen here decides which launch path
     * startForResult takes.
     */
    public static LiveActivity_.IntentBuilder_ intent(Context context) {
        return new LiveActivity_.IntentBuilder_(context);
    }

    public static LiveActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LiveActivity_.IntentBuilder_(fragment);
    }

    public static LiveActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new LiveActivity_.IntentBuilder_(fragment);
    }

    /**
     * Below Eclair the platform does not route the back key to onBackPressed, so a first,
     * non-repeated back press is forwarded by hand. The event still goes on to super.onKeyDown in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lookup is cast to its widget type. A view missing from the layout leaves its field
     * null, and a view of another type throws ClassCastException. initViews runs only after all
     * four fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        liveStatusView = ((TextView)hasViews.findViewById(R.id.live_status));
        refreshLayout = ((SwipeRefreshLayout)hasViews.findViewById(R.id.refresh_layout));
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        recyclerView = ((RecyclerView)hasViews.findViewById(R.id.recycler_view));
        initViews();
    }

    /**
     * Copies only keys that are present, so an absent key leaves the field's earlier value, and
     * with no extras at all nothing changes. position and mainTopic are read with getSerializable
     * and cast, so a stored value of another type throws ClassCastException.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = ((Integer) extras_.getSerializable(POSITION_EXTRA));
            }
            if (extras_.containsKey(MAIN_TOPIC_EXTRA)) {
                mainTopic = ((Topic) extras_.getSerializable(MAIN_TOPIC_EXTRA));
            }
            if (extras_.containsKey(TOPIC_ID_EXTRA)) {
                topicId = extras_.getString(TOPIC_ID_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent re-reads the extras. Fields follow the new intent for the keys it
     * carries, while keys it lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Dispatches on request code after the superclass has seen the result. Code 52 goes to
     * onTopicResult and 53 to onReplyResult, each with the result code and data. Any other code is
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 52:
                onTopicResult(resultCode, data);
                break;
            case 53:
                onReplyResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Builder returned by the static intent methods. It keeps the fragment it was created from, so
     * a result can be delivered to that fragment instead of to the host activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LiveActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LiveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LiveActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LiveActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Picks the launcher in a fixed order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. lastOptions is passed except in the
         * support-fragment branch and on platform fragments below Jelly Bean.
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
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the screen is simply started.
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
         * Each setter stores its value under the key loadIntentExtras reads and returns the same
         * builder for chaining, e.g. intent(context).position(3).topicId(id).start().
         */
        public LiveActivity_.IntentBuilder_ position(Integer position) {
            return super.extra(POSITION_EXTRA, position);
        }

        public LiveActivity_.IntentBuilder_ mainTopic(Topic mainTopic) {
            return super.extra(MAIN_TOPIC_EXTRA, mainTopic);
        }

        public LiveActivity_.IntentBuilder_ topicId(String topicId) {
            return super.extra(TOPIC_ID_EXTRA, topicId);
        }
    }
}
