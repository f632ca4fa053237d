/*
 * Pairs a date with an index and turns both into JSON through Gson.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import com.google.gson.Gson;

/** The day's next event-file index, kept as JSON. */
public class CountBean {
    private final String date;
    private final int dIndex;

    public CountBean(String date, int dIndex) {
        this.date = date;
        this.dIndex = dIndex;
    }

    public String getDate() {
        return date;
    }

    public int getdIndex() {
        return dIndex;
    }

    @Override
    public String toString() {
        // Gson writes the private fields under their names, as in {"date":…,"dIndex":3}; a new
        // Gson is built on each call.
        return new Gson().toJson(this);
    }
}
