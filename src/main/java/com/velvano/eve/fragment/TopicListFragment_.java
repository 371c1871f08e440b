/*
 * Subclass of TopicListFragment that reads theme, the popular flag and the initial flag from its
 * argument bundle during onCreate. It inflates fragment_topic_list when the superclass gives no
 * view, binds the topic list and refresh layout, and then calls afterViews. onActivityResult
 * forwards request codes 6 and 7 to two different handlers. The nested builder writes the same
 * keys that readArguments reads, and build attaches the bundle to a new instance.
 */
package com.velvano.eve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvano.eve.R;
import com.velvano.eve.pojo.Theme;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicListFragment_ extends TopicListFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * Bundle keys are case-sensitive, so the mixed-case "IsPopular" must match exactly between the
     * builder and readArguments.
     */
    public final static String THEME_ARG = "theme";
    public final static String IS_POPULAR_ARG = "IsPopular";
    public final static String INITIAL_ARG = "initial";
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this notifier; the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no view is held.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The superclass's view takes precedence; otherwise the list layout is inflated
            // without attaching it.
            rootView = inflater.inflate(R.layout.fragment_topic_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so the superclass sees the populated fields.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before afterViews, and a missing id leaves its field null.
        topicList = ((RecyclerView) hasViews.findViewById(R.id.topic_list));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.refresh_layout));
        afterViews();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field unchanged. Both flags are stored as serialized
        // Boolean objects, so a present key with null gives a null field.
        if (args!= null) {
            if (args.containsKey("theme")) {
                theme = ((Theme) args.getSerializable("theme"));
            }
            if (args.containsKey("IsPopular")) {
                isPopular = ((Boolean) args.getSerializable("IsPopular"));
            }
            if (args.containsKey("initial")) {
                initial = ((Boolean) args.getSerializable("initial"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass handling, code 6 passes only the result code, code 7 also passes
        // the Intent, and any other code is ignored. For example, a result for request 7 reaches
        // handleDataResult(resultCode, data).
        switch (requestCode) {
            case 6 :
                handleResult(resultCode);
                break;
            case 7 :
                handleDataResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopicListFragment>
    {


        @Override
        public TopicListFragment build() {
            // Builds the subclass so arguments are read and views bound, using the builder's
            // bundle.
            TopicListFragment_ fragment_ = new TopicListFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ theme(Theme theme) {
            args.putSerializable("theme", theme);
            return this;
        }

        /**
         * Setters return the builder for chaining; builder().isPopular(true).build() sets
         * isPopular and leaves theme and initial unchanged.
         */
        public FragmentBuilder_ isPopular(Boolean isPopular) {
            args.putSerializable("IsPopular", isPopular);
            return this;
        }

        public FragmentBuilder_ initial(Boolean initial) {
            args.putSerializable("initial", initial);
            return this;
        }

    }

}
