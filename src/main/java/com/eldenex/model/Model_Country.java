package com.eldenex.model;

import java.util.Locale;

/**
 * A language choice: flag drawable, name string resource and locale.
 */
public class Model_Country {
    public int imageRes;
    public int nameRes;
    public Locale locale;

    public Model_Country(int imageRes, int nameRes, Locale locale) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.locale = locale;
    }
}
