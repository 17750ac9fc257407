// Stand-in for the ad service library's AdManager (not served by the registries here). The ad service is NOT rebuilt:
// init only keeps what it is given; no ads are fetched or shown.
package com.android.hxl.adlibray;

import android.content.Context;

public final class AdManager {

    private static Context sContext;
    private static boolean sDebug;
    private static String sMac;
    private static String sScheme;
    private static String sDomain;
    private static String sPath;
    private static String sType;
    private static String sModel;

    private AdManager() {
    }

    public static void init(Context context, boolean debug, String mac, String scheme, String domain, String path,
                            String type, String model) {
        sContext = context;
        sDebug = debug;
        sMac = mac;
        sScheme = scheme;
        sDomain = domain;
        sPath = path;
        sType = type;
        sModel = model;
    }
}
