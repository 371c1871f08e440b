package com.velvano.eve.pojo;

import java.io.Serializable;

/** One entry of the string array of the same name; the id is its 1-based position there. */
public class Subject implements Serializable {

    public final int id;
    public final String name;

    /**
     * The first array entry has id 1, so its array index is id - 1.
     */
    public Subject(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
