package com.velvano.eve.pojo;

import org.json.JSONObject;

import java.io.Serializable;

/** A topic or a reply (a reply is a topic with a parent). */
public class Topic implements Serializable {

    public final String id;
    public final String title;
    public final String content;
    public final String author;
    /** Number of replies. */
    public final int replies;

    /**
     * Texts read as empty when absent. replies reads as 0 when absent, the same as a topic with no
     * replies.
     */
    public Topic(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        author = json.optString("author");
        replies = json.optInt("replies");
    }
}
