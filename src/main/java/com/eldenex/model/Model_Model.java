package com.eldenex.model;

/**
 * The cached device model: {"model": "..."}.
 */
public class Model_Model {
    private String model;

    public String getModel() {
        return model;
    }
}
