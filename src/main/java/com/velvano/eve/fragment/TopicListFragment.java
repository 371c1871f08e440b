/*
 * Lists topics from the backend, filtered by the arguments theme, isPopular and initial. Tapping a
 * row opens the live topic screen for result 7, and the topic it returns replaces the row at the
 * same position. A 401 opens login (result 6) only while this tab is visible, and a successful
 * login reloads the list. A hidden tab that got a 401 loads again when it is shown while still
 * empty.
 */
package com.velvano.eve.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.velvano.eve.R;
import com.velvano.eve.activity.LiveActivity_;
import com.velvano.eve.activity.LoginActivity_;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Theme;
import com.velvano.eve.pojo.Topic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.net.HttpURLConnection;
import java.util.List;

/** Topics of a theme, the popular ones, or the user's own (initial) or answered ones. */
@EFragment(R.layout.fragment_topic_list)
public class TopicListFragment extends Fragment {

    @ViewById
    RecyclerView topicList;

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @FragmentArg
    Theme theme;

    /**
     * Stored under the key "IsPopular". TopicFragment sets it through isPopular(true).
     */
    @FragmentArg("IsPopular")
    Boolean isPopular;

    /** true: topics the user started; false: topics the user answered. */
    @FragmentArg
    Boolean initial;

    /**
     * subtitle calls getString, so rows can only be bound while the fragment is attached.
     */
    final TwoLineAdapter<Topic> adapter = new TwoLineAdapter<Topic>() {
        @Override
        protected String title(Topic topic) {
            return topic.title;
        }

        @Override
        protected String subtitle(Topic topic) {
            return getString(R.string.topic_info, topic.author, topic.replies);
        }
    };

    @AfterViews
    void afterViews() {
        topicList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TwoLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Topic topic = adapter.getItems().get(position);
                // The row position travels to the live screen and comes back in its result, so
                // handleDataResult can replace the same row.
                LiveActivity_.intent(TopicListFragment.this).mainTopic(topic).topicId(topic.id).position(position).startForResult(7);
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

    void load() {
        // Any of the three arguments may be null and is then left out of the request.
        refreshLayout.setRefreshing(true);
        new EveApi(getContext()).topics(theme, isPopular, initial, new EveApi.Callback<List<Topic>>() {
            @Override
            public void onSuccess(List<Topic> topics) {
                refreshLayout.setRefreshing(false);
                adapter.setItems(topics);
            }

            @Override
            public void onFailure(int status, String message) {
                refreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                // There are three cases. A 401 while visible opens login. A 401 while hidden does
                // nothing, and setUserVisibleHint loads again later. Any other status toasts the
                // message, which is the "unreachable" text when status is 0.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED && getUserVisibleHint()) {
                    LoginActivity_.intent(TopicListFragment.this).startForResult(6);
                } else if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** An empty tab loads again when it is shown: a hidden tab drops the 401 it gets while nobody is logged in. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the views are bound, refreshLayout is null and afterViews does the first load
        // itself. The empty check keeps a tab that is already filled from reloading each time it
        // is shown.
        if (isVisibleToUser && refreshLayout != null && adapter.getItems().isEmpty()) {
            load();
        }
    }

    @OnActivityResult(6)
    void handleResult(int resultCode) {
        // Only RESULT_OK reloads, so a cancelled login leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    @OnActivityResult(7)
    void handleDataResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // TwoLineAdapter.set ignores a position past the end of the list, for example when the
            // list reloaded shorter while the live screen was open.
            adapter.set((Integer) data.getSerializableExtra(LiveActivity_.POSITION_EXTRA),
                    (Topic) data.getSerializableExtra(LiveActivity_.MAIN_TOPIC_EXTRA));
        }
    }
}
