package com.eldenex.util;

import android.content.Context;

import com.eldenex.setupwizard.Utils;

public class NetWorkUtil {

    /**
     * 0 when no network is connected (or another type), 1 for Wi-Fi, 2 for ethernet: the reverse of
     * Utils.isNetworkAvailable's 1 and 2.
     */
    public static int getNetworkConnect(Context context) {
        int type = Utils.isNetworkAvailable(context);
        return type == 0 ? 0 : 3 - type;
    }
}
