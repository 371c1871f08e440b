/*
 * Brief and employment texts of a school; each is empty when its key is absent.
 */
package com.velvano.eve.pojo;

import org.json.JSONObject;

import java.io.Serializable;

public class SchoolProfile implements Serializable {

    public final String brief;
    public final String employment;

    public SchoolProfile(JSONObject json) {
        brief = json.optString("brief");
        employment = json.optString("employment");
    }
}
