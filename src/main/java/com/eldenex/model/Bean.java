package com.eldenex.model;

/**
 * Request body {"data": "..."} for the encrypted device info.
 */
public class Bean {
    private String data;

    public Bean(String data) {
        this.data = data;
    }
}
