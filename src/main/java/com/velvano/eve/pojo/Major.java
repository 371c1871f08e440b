/*
 * Major record read from a JSON object. Each missing key yields an empty string, and Serializable
 * lets it travel in intent extras.
 */
package com.velvano.eve.pojo;

import org.json.JSONObject;

import java.io.Serializable;

public class Major implements Serializable {

    public final String hashId;
    public final String name;
    public final String degree;
    public final String period;

    public Major(JSONObject json) {
        hashId = json.optString("hashId");
        name = json.optString("name");
        degree = json.optString("degree");
        period = json.optString("period");
    }
}
