/*
 * Subclass of SchoolSearchResultFragment that inflates fragment_school_search_result when the
 * superclass gives no view. It binds the refresh layout, recycler view and linear layout, attaches
 * a CloseClickListener to the close view, and then calls afterViews. onCreate makes this
 * fragment's notifier current around init_ and super.onCreate, so the listener registered in init_
 * is the one notified from onViewCreated. The builder adds no named arguments; build only attaches
 * its bundle.
 */
package com.velvano.eve.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvano.eve.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.CloseClickListener;

public final class SchoolSearchResultFragment_
    extends SchoolSearchResultFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ must happen while this notifier is current; the previous
        // notifier is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // A null rootView means there is no view yet or it has been destroyed, and every lookup
        // returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the search-result layout only when the superclass produced no view.
            rootView = inflater.inflate(R.layout.fragment_school_search_result, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown so no lookup reaches the old hierarchy.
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

    public static SchoolSearchResultFragment_ .FragmentBuilder_ builder() {
        return new SchoolSearchResultFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose ids are missing from the layout stay null; afterViews runs after all three
        // assignments.
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.refresh_layout));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        linearLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout));
        {
            // The listener, which receives this fragment, is attached only if the layout contains
            // a close view; otherwise nothing happens.
            View view = hasViews.findViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new CloseClickListener(this));
            }
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SchoolSearchResultFragment_ .FragmentBuilder_, SchoolSearchResultFragment>
    {


        @Override
        public SchoolSearchResultFragment build() {
            // Builds this subclass and gives it the builder's bundle.
            SchoolSearchResultFragment_ fragment_ = new SchoolSearchResultFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
