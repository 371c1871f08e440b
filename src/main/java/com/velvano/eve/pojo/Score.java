/*
 * Admission line read from JSON. Absent numeric keys become 0 and an absent batch becomes an empty
 * string, so a zero min or avg may mean the data was missing.
 */
package com.velvano.eve.pojo;

import org.json.JSONObject;

import java.io.Serializable;

/** One admission line of a school. */
public class Score implements Serializable {

    public final int year;
    public final String batch;
    public final int min;
    public final int avg;
    public final int province;
    public final int subject;

    public Score(JSONObject json) {
        year = json.optInt("year");
        batch = json.optString("batch");
        min = json.optInt("min");
        avg = json.optInt("avg");
        province = json.optInt("province");
        subject = json.optInt("subject");
    }
}
