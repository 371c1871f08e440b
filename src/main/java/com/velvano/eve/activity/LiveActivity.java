/*
 * Shows a topic thread loaded through LiveViewModel. The first element of the loaded list is the
 * topic itself and the rest are its replies, all in one TwoLineAdapter list. Tapping a reply opens
 * another instance of this screen for it with request code 52, and its returned topic replaces the
 * row it came from. The reply menu item first requires login (request code 53), then opens a
 * dialog whose posted text triggers a reload. finish always hands back the position and current
 * topic so the opener can update its own row.
 */
package com.velvano.eve.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvano.eve.R;
import com.velvano.eve.adapter.TwoLineAdapter;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.mvvm.model.LiveViewModel;
import com.velvano.eve.pojo.Topic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/** A topic and its replies; the user can reply, and open a reply as a thread of its own. */
@EActivity(R.layout.activity_live)
public class LiveActivity extends BaseActivity {

    @ViewById(R.id.live_status)
    TextView liveStatusView;

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById
    RecyclerView recyclerView;

    @Bean
    LiveViewModel liveViewModel;

    @Extra("Position")
    Integer position;

    @Extra("topic")
    Topic mainTopic;

    @Extra
    String topicId;

    /**
     * Rows show a topic's content, with its author and reply count as the subtitle.
     */
    private final TwoLineAdapter<Topic> adapter = new TwoLineAdapter<Topic>() {
        @Override
        protected String title(Topic topic) {
            return topic.content;
        }

        @Override
        protected String subtitle(Topic topic) {
            return getString(R.string.topic_info, topic.author, topic.replies);
        }
    };

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        if (mainTopic != null) {
            setTitle(mainTopic.title);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TwoLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 holds the thread's own topic, so only replies open a nested screen.
                if (position > 0) {
                    Topic reply = adapter.getItems().get(position);
                    // The position travels to the nested screen and comes back through its finish,
                    // which is how onTopicResult knows which row to replace.
                    LiveActivity_.intent(LiveActivity.this).mainTopic(reply).topicId(reply.id).position(position).startForResult(52);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Loads once on start; later loads come from the swipe gesture, a posted reply, or nothing
        // else.
        load();
    }

    void load() {
        liveStatusView.setText(R.string.loading);
        refreshLayout.setRefreshing(true);
        liveViewModel.load(topicId, new EveApi.Callback<List<Topic>>() {
            @Override
            public void onSuccess(List<Topic> thread) {
                refreshLayout.setRefreshing(false);
                // The head of the fresh list replaces mainTopic so finish returns the current
                // reply count, not the one passed in. An empty title falls back to the content, so
                // a reply shows its text as the screen title.
                mainTopic = thread.get(0);
                setTitle(mainTopic.title.isEmpty() ? mainTopic.content : mainTopic.title);
                adapter.setItems(thread);
                // The head is not a reply, so a list of four topics shows three replies.
                liveStatusView.setText(getString(R.string.replies, thread.size() - 1));
            }

            @Override
            public void onFailure(int status, String message) {
                refreshLayout.setRefreshing(false);
                liveStatusView.setText(message);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the up arrow, goes to BaseActivity, which finishes on up.
        if (item.getItemId() != R.id.reply) {
            return super.onOptionsItemSelected(item);
        }
        if (api.isLoggedIn()) {
            askReply();
        } else {
            // Once login succeeds, onReplyResult opens the reply dialog, so the user does not tap
            // reply a second time.
            LoginActivity_.intent(this).startForResult(53);
        }
        return true;
    }

    /** Asks for the text of a reply and posts it. */
    void askReply() {
        final View view = View.inflate(this, R.layout.dialog_topic, null);
        // The dialog layout also has a title field; a reply needs only content, so the title is
        // hidden.
        view.findViewById(R.id.topic_title).setVisibility(View.GONE);
        new AlertDialog.Builder(this).setTitle(R.string.reply).setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text is trimmed, so a reply of only spaces counts as empty and is not
                        // posted.
                        String content = ((EditText) view.findViewById(R.id.topic_content)).getText().toString().trim();
                        if (content.isEmpty()) {
                            toast(getString(R.string.text_empty));
                            return;
                        }
                        liveViewModel.reply(content, new EveApi.Callback<Topic>() {
                            @Override
                            public void onSuccess(Topic reply) {
                                // Reloading shows the new reply and the updated count.
                                load();
                            }

                            @Override
                            public void onFailure(int status, String message) {
                                toast(message);
                            }
                        });
                    }
                }).show();
    }

    @OnActivityResult(52)
    void onTopicResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Replaces the row at the returned position with the topic the nested screen held when
            // it finished.
            adapter.set((Integer) data.getSerializableExtra(LiveActivity_.POSITION_EXTRA),
                    (Topic) data.getSerializableExtra(LiveActivity_.MAIN_TOPIC_EXTRA));
        }
    }

    @OnActivityResult(53)
    void onReplyResult(int resultCode, Intent data) {
        // A cancelled login does nothing and leaves the dialog closed.
        if (resultCode == RESULT_OK) {
            askReply();
        }
    }

    @Override
    public void finish() {
        // The result is set on every finish, including the up arrow, so the opener always gets
        // RESULT_OK with these two extras.
        setResult(RESULT_OK, new Intent().putExtra(LiveActivity_.POSITION_EXTRA, position)
                .putExtra(LiveActivity_.MAIN_TOPIC_EXTRA, mainTopic));
        super.finish();
    }
}
