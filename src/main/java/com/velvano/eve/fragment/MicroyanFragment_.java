/*
 * Subclass of MicroyanFragment that supplies the fragment_microyan layout when the superclass
 * returns no view, binds the toolbar, tab strip, view pager and up to three floating action
 * buttons into inherited fields, and then calls afterViews. During onCreate, this instance's
 * notifier is made current while init_ registers the fragment as its listener. That lets
 * notifyViewChanged in onViewCreated reach onViewChanged. onDestroyView drops rootView, so
 * findViewById returns null until a new view is created. The nested builder creates instances with
 * an argument bundle attached.
 */
package com.velvano.eve.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.velvano.eve.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MicroyanFragment_ extends MicroyanFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ lands on it, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView no root is held, so every lookup, including
        // those in onViewChanged, yields null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise the layout is inflated with
        // attachToRoot false, since the fragment manager adds it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_microyan, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so later lookups return null instead of
        // searching a discarded hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The list is created once per onCreate; onViewChanged empties and refills it for each new
        // view.
        fabs = new ArrayList<FloatingActionButton>();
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
        // Emptied first so a recreated view does not keep buttons from the old hierarchy. With all
        // three ids present the list holds fab1, fab2, fab3 in that order, and absent ones are
        // skipped, so its size runs from 0 to 3.
        fabs.clear();
        toolbar = hasViews.findViewById(R.id.toolbar);
        tabStrip = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tab_strip));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        {
            FloatingActionButton _returnedAsObject = ((FloatingActionButton) hasViews.findViewById(R.id.fab1));
            if (_returnedAsObject!= null) {
                fabs.add(_returnedAsObject);
            }
        }
        {
            FloatingActionButton _returnedAsObject = ((FloatingActionButton) hasViews.findViewById(R.id.fab2));
            if (_returnedAsObject!= null) {
                fabs.add(_returnedAsObject);
            }
        }
        {
            FloatingActionButton _returnedAsObject = ((FloatingActionButton) hasViews.findViewById(R.id.fab3));
            if (_returnedAsObject!= null) {
                fabs.add(_returnedAsObject);
            }
        }
        // Called last, so afterViews sees every field already bound; fields whose ids are absent
        // from the layout are null.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MicroyanFragment>
    {


        @Override
        public MicroyanFragment build() {
            // Instantiates this subclass rather than the base so the lifecycle wiring above is
            // active, and attaches the builder's argument bundle.
            MicroyanFragment_ fragment_ = new MicroyanFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
