/*
 * Pairs a numeric time id with its text, both set once by the constructor and read through
 * getters.
 */
package com.zallarex.thali.Model;

public class Model_timing {

    int timeid;
    String time;

    public Model_timing(int timeid, String time) {
        this.timeid = timeid;
        this.time = time;
    }

    public int getTimeid() {
        return timeid;
    }

    public String getTime() {
        return time;
    }
}
