/*
 * Pairs two String values, tId and tPer, behind getters and setters that store and return them
 * unchanged; each is null until set.
 */
package com.dalvetra.pojo;

public class CourseMenuDishesTax   {
    private String tId;
    private String tPer;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String gettPer() {
        return tPer;
    }

    public void settPer(String tPer) {
        this.tPer = tPer;
    }
}
