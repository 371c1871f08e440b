/*
 * School record read from a JSON object, with an optional tag array and an optional nested
 * profile.
 */
package com.velvano.eve.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class School implements Serializable {

    public final String hashId;
    public final String name;
    public final String city;
    /** Path of the logo under the API root. */
    public final String logo;
    public final ArrayList<String> tags = new ArrayList<String>();
    /** Present when the school was loaded by its hash id. */
    public final SchoolProfile profile;

    public School(JSONObject json) {
        hashId = json.optString("hashId");
        name = json.optString("name");
        city = json.optString("city");
        logo = json.optString("logo");
        JSONArray array = json.optJSONArray("tags");
        // When the tags array is missing, the null check in the loop condition skips the loop and
        // leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
        JSONObject profileJson = json.optJSONObject("profile");
        // Without a profile object the field stays null, so callers must check it before use.
        profile = profileJson == null ? null : new SchoolProfile(profileJson);
    }
}
