/*
 * Subclass of SchoolScoreDetailFragment that copies province, score, school, subject and batch
 * from its argument bundle into inherited fields during onCreate. It inflates
 * fragment_school_score_detail when the superclass returns no view, binds the recycler view and
 * then calls afterViews. Arguments are read inside init_, before super.onCreate runs, so the
 * superclass already sees the populated fields. The nested builder writes the same bundle keys
 * that readArguments reads, and build attaches that bundle to a new instance.
 */
package com.velvano.eve.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvano.eve.R;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolScoreDetailFragment_
    extends SchoolScoreDetailFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * These constants spell the same keys that readArguments and the builder use as literals; a
     * key renamed in only one place stops the value from arriving.
     */
    public final static String SCHOOL_ARG = "school";
    public final static String SUBJECT_ARG = "subject";
    public final static String SCORE_ARG = "score";
    public final static String BATCH_ARG = "batch";
    public final static String PROVINCE_ARG = "province";
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier hand-off as the other fragments: registration in init_ goes to this
        // fragment's notifier, and the previous current notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no view is held, before creation or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; otherwise the detail layout is inflated
        // without attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_school_score_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass teardown so lookups after destruction find nothing.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the argument fields are set before the superclass's
        // onCreate executes.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static SchoolScoreDetailFragment_ .FragmentBuilder_ builder() {
        return new SchoolScoreDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The recycler view is the only bound view, and afterViews runs after it is set.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        afterViews();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // A missing bundle or a missing key leaves the field at its current value. A key that is
        // present but holds null sets the field to null.
        if (args!= null) {
            if (args.containsKey("province")) {
                province = ((Province) args.getSerializable("province"));
            }
            if (args.containsKey("score")) {
                // The score was stored with putSerializable as an Integer, so it is read back with
                // getSerializable and a cast rather than getInt.
                score = ((Integer) args.getSerializable("score"));
            }
            if (args.containsKey("school")) {
                school = ((School) args.getSerializable("school"));
            }
            if (args.containsKey("subject")) {
                subject = ((Subject) args.getSerializable("subject"));
            }
            if (args.containsKey("batch")) {
                // batch is the only string argument; it is written with putString and read with
                // getString.
                batch = args.getString("batch");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SchoolScoreDetailFragment_ .FragmentBuilder_, SchoolScoreDetailFragment>
    {


        @Override
        public SchoolScoreDetailFragment build() {
            // Creates the subclass so argument reading and view binding happen, and attaches the
            // builder's bundle.
            SchoolScoreDetailFragment_ fragment_ = new SchoolScoreDetailFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder so calls chain. For example,
         * builder().school(s).score(600).build() gives a fragment whose readArguments sets school
         * and score and leaves the other three fields untouched.
         */
        public SchoolScoreDetailFragment_ .FragmentBuilder_ province(Province province) {
            args.putSerializable("province", province);
            return this;
        }

        public SchoolScoreDetailFragment_ .FragmentBuilder_ score(Integer score) {
            args.putSerializable("score", score);
            return this;
        }

        public SchoolScoreDetailFragment_ .FragmentBuilder_ school(School school) {
            args.putSerializable("school", school);
            return this;
        }

        public SchoolScoreDetailFragment_ .FragmentBuilder_ subject(Subject subject) {
            args.putSerializable("subject", subject);
            return this;
        }

        public SchoolScoreDetailFragment_ .FragmentBuilder_ batch(String batch) {
            args.putString("batch", batch);
            return this;
        }

    }

}
