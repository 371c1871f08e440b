/*
 * Loads one topic thread through EveApi into a list the object keeps, and posts replies to
 * whichever topic was loaded last. Every EveApi is built from the @RootContext field, so that
 * field must be set before load or reply runs.
 */
package com.velvano.eve.mvvm.model;

import android.content.Context;

import com.velvano.eve.api.EveApi;
import com.velvano.eve.pojo.Topic;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

/** The thread shown in LiveActivity: the main topic followed by its replies. */
@EBean
public class LiveViewModel {

    @RootContext
    Context context;

    private String topicId;
    private final List<Topic> thread = new ArrayList<Topic>();

    public void load(String topicId, final EveApi.Callback<List<Topic>> callback) {
        // Saved before the request so that reply targets this topic; until load is first called it
        // stays null.
        this.topicId = topicId;
        new EveApi(context).topic(topicId, new EveApi.Callback<List<Topic>>() {
            @Override
            public void onSuccess(List<Topic> result) {
                // The result replaces the previous thread, and the callback receives this same
                // list rather than a copy.
                thread.clear();
                thread.addAll(result);
                callback.onSuccess(thread);
            }

            @Override
            public void onFailure(int status, String message) {
                callback.onFailure(status, message);
            }
        });
    }

    /** Posts a reply to the loaded topic. */
    public void reply(String content, EveApi.Callback<Topic> callback) {
        new EveApi(context).postTopic(null, content, null, topicId, callback);
    }
}
