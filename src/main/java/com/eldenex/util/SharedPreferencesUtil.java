package com.eldenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last public IP seen by the IP lookup.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "ip_cache";
    private static final String KEY_IP = "ip";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when no IP has been saved.
     */
    public static String getIpFromCache(Context context) {
        return getSp(context).getString(KEY_IP, "");
    }

    public static void saveIpToCache(Context context, String ip) {
        getSp(context).edit().putString(KEY_IP, ip).apply();
    }
}
