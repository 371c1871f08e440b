/*
 * Subclass of TopicFragment that binds no fields and instead attaches three click listeners to
 * views in fragment_topic: new topic, my answer and my topic, each given this fragment. It then
 * calls afterViews. The superclass's view is used if it returns one; otherwise the layout is
 * inflated. onCreate makes this fragment's notifier current while init_ registers it, so
 * notifyViewChanged in onViewCreated triggers the listener wiring.
 */
package com.velvano.eve.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvano.eve.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.NewTopicClickListener;
import unnamed.MyAnswerClickListener;
import unnamed.MyTopicClickListener;

public final class TopicFragment_ extends TopicFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets this notifier; the one that was current before is restored
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null when no view is held.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates the topic layout only when the superclass supplies none.
            rootView = inflater.inflate(R.layout.fragment_topic, container, false);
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
        {
            // Each block is skipped when its id is missing, so a layout without one of these views
            // simply leaves that action unwired.
            View view = hasViews.findViewById(R.id.new_topic);
            if (view!= null) {
                view.setOnClickListener(new NewTopicClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_answer);
            if (view!= null) {
                view.setOnClickListener(new MyAnswerClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.my_topic);
            if (view!= null) {
                view.setOnClickListener(new MyTopicClickListener(this));
            }
        }
        // Runs after all three listeners are attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopicFragment>
    {


        @Override
        public TopicFragment build() {
            // Creates the subclass and attaches the builder's bundle.
            TopicFragment_ fragment_ = new TopicFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
