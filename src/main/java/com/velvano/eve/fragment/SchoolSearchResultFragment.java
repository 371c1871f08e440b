/*
 * Holds the current query (province, subject, score, batch, plus a major kept in the arguments)
 * and lists the schools the backend returns for it. search replaces the four query fields and
 * reloads, close clears them, and swipe-to-refresh reloads with the same query. Tapping a row
 * opens the school detail screen with that school and the query as it stands.
 */
package com.velvano.eve.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvano.eve.R;
import com.velvano.eve.activity.SchoolDetailActivity_;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Subject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/** Lists the schools that match the query; every part of the query is optional. */
@EFragment(R.layout.fragment_school_search_result)
public class SchoolSearchResultFragment extends Fragment {

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    /** The bar shown while a query is set. */
    @ViewById
    LinearLayout linearLayout;

    /**
     * A null field is left out of the request, so with all of them null the list is unfiltered.
     */
    Province province;
    Subject subject;
    Integer score;
    String batch;
    String major;

    private final TwoLineAdapter<School> adapter = new TwoLineAdapter<School>() {
        @Override
        protected String title(School school) {
            return school.name;
        }

        @Override
        protected String subtitle(School school) {
            return school.city + "  " + TextUtils.join(" · ", school.tags);
        }
    };

    @AfterViews
    void afterViews() {
        // setMajor also writes the major into the arguments, so a recreated fragment gets it back
        // here.
        major = getArguments().getString("major");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TwoLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                School school = adapter.getItems().get(position);
                // The query fields are passed as they stand. With no query they are all null.
                SchoolDetailActivity_.intent(SchoolSearchResultFragment.this).mSchool(school).schoolHashId(school.hashId)
                        .province(province).subject(subject).score(score).batch(batch).start();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    public void search(Province province, Subject subject, Integer score, String batch) {
        this.province = province;
        this.subject = subject;
        this.score = score;
        this.batch = batch;
        load();
    }

    /** Lists only the schools that offer this major; the arguments keep it when the screen is made again. */
    public void setMajor(String major) {
        this.major = major;
        getArguments().putString("major", major);
    }

    /**
     * Bound to the view with id close. Clearing score also hides the query bar on the next load.
     */
    @Click
    public void close() {
        search(null, null, null, null);
    }

    void load() {
        // search can be called before the views are bound. The fields still keep the query, and
        // afterViews' own load then uses it.
        if (refreshLayout == null) {
            return;
        }
        // The bar is shown only when a score is set, since score is the one field the query dialog
        // insists on.
        linearLayout.setVisibility(score == null ? View.GONE : View.VISIBLE);
        refreshLayout.setRefreshing(true);
        new EveApi(getContext()).schools(province, subject, score, batch, major, new EveApi.Callback<List<School>>() {
            @Override
            public void onSuccess(List<School> schools) {
                refreshLayout.setRefreshing(false);
                adapter.setItems(schools);
            }

            @Override
            public void onFailure(int status, String message) {
                refreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
