package com.eldenex.model;

/**
 * One cached value from the app-cache table (the model JSON).
 */
public class AppCache {
    private String val;

    public AppCache(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
