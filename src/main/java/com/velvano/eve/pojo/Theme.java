/*
 * Theme id and name read from JSON; absent keys become empty strings.
 */
package com.velvano.eve.pojo;

import org.json.JSONObject;

import java.io.Serializable;

public class Theme implements Serializable {

    public final String id;
    public final String name;

    public Theme(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }
}
