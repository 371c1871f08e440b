/*
 * Shows popular topics in a child container, together with three actions: writing a new topic, and
 * opening the user's own topics or answers. Writing needs a stored session token. Without one, the
 * login screen opens instead. With one, a dialog collects title and content and posts the topic
 * with no theme and no parent.
 */
package com.velvano.eve.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvano.eve.R;
import com.velvano.eve.activity.LoginActivity_;
import com.velvano.eve.activity.MyTopicActivity;
import com.velvano.eve.activity.MyTopicActivity_;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Topic;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/** Popular topics, with new topic, my topics and my answers. */
@EFragment(R.layout.fragment_topic)
public class TopicFragment extends Fragment {

    @AfterViews
    void afterViews() {
        // After recreation the child manager restores the list fragment on its own. Adding another
        // would stack a second list in the container.
        if (getChildFragmentManager().findFragmentById(R.id.topic_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.topic_container, TopicListFragment_.builder().isPopular(true).build()).commit();
        }
    }

    @Click
    public void newTopic() {
        final EveApi api = new EveApi(getContext());
        // Checks the stored token only; the backend is not asked.
        if (!api.isLoggedIn()) {
            LoginActivity_.intent(this).start();
            return;
        }
        final View view = View.inflate(getContext(), R.layout.dialog_topic, null);
        new AlertDialog.Builder(getContext()).setTitle(R.string.new_topic).setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = ((EditText) view.findViewById(R.id.topic_title)).getText().toString().trim();
                        String content = ((EditText) view.findViewById(R.id.topic_content)).getText().toString().trim();
                        // Only the content is required. An empty title is still sent, because ""
                        // is not null and so is not dropped from the query.
                        if (content.isEmpty()) {
                            Toast.makeText(getContext(), R.string.text_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        api.postTopic(title, content, null, null, new EveApi.Callback<Topic>() {
                            @Override
                            public void onSuccess(Topic topic) {
                                // The answer can arrive after the fragment has left, so the toast
                                // is shown only while it is attached.
                                if (isAdded()) {
                                    Toast.makeText(getContext(), R.string.posted, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int status, String message) {
                                if (isAdded()) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).show();
    }

    @Click
    public void myTopic() {
        MyTopicActivity_.intent(this).start();
    }

    @Click
    public void myAnswer() {
        // Passes TAB as 1, which myTopic leaves unset.
        MyTopicActivity_.intent(this).extra(MyTopicActivity.TAB, 1).start();
    }
}
