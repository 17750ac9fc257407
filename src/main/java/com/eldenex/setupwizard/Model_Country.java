package com.eldenex.setupwizard;

import java.util.Locale;

/**
 * A cell of the setup wizard's language grid: flag drawable, shown name and locale.
 */
public class Model_Country {
    public int imageRes;
    public String nameRes;
    public Locale locale;

    public Model_Country(int imageRes, String nameRes, Locale locale) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.locale = locale;
    }
}
