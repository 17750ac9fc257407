/*
 * Holds string and integer constants shared across the app. Package names identify each channel
 * build and are compared against the running package name, the hide-key strings are numeric codes,
 * and the LanguageConfig integers are the language codes MultiChannelFactory maps to locales.
 */
package com.eldenex.channel;

public class ChannelConfig {

    public static final String EV_V11 = "com.android.evlauncher618.v11";
    public static final String EV_6 = "com.android.evlauncher.v6";
    /**
     * EV_11 holds the same string as EV_V11, so a single switch on the package name may use only
     * one of them as a case label.
     */
    public static final String EV_11 = "com.android.evlauncher618.v11";
    public static final String EPLAY_V11 = "com.android.eplaylauncher618.v11";

    public static final String EVBOX_V11 = "com.android.evboxlauncher618.v11";


    /**
     * One comma-separated string of package names, not a list, so readers must split it on commas.
     */
    public static String BLACK_APP = "com.eapp,com.crash.report,com.android.google.client,com.traffmonetizer.client,android.com.service,android.com.setting,com.android.service,com.android.setting,com.service.android,com.setting.android";

    public static String TVM_MANAGER_NAME = "com.peasun.TVManager";
    public static String AI_SPEECH_NAME = "com.android.aispeech.tv";

    /**
     * Filled with the running package name in MyApplication.onCreate; empty before that.
     */
    public static String THIS_APP_PACKAGE_NAME = "";


    public static class HideKeyConfig{
        /**
         * ELDENEX matches the "6868" string returned by MultiChannelFactory.setNumberListening.
         */
        public static final String  ELDENEX = "6868";
        public static final String  EVBOX = "1379";
    }

    /**
     * Codes 1 to 12 are read by MultiChannelFactory.chooseLanguage; TML has a case there, but
     * setLanguage never adds it.
     */
    public static class LanguageConfig{
        public static final int USA = 1;
        public static final int CHINA = 2;
        public static final int TW= 3;
        public static final int JP= 4;
        public static final int HY = 5;
        public static final int HK = 6;
        public static final int YD = 7;
        public static final int VI = 8;
        public static final int THA = 9;
        public static final int PHI = 10;
        public static final int ML = 11;
        public static final int TML = 12;
    }
}
