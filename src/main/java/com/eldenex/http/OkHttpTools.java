package com.eldenex.http;

import android.app.Application;
import android.content.Context;

import com.lzy.okhttputils.OkHttpUtils;

public class OkHttpTools {

    /**
     * Sets up OkHttpUtils for the application; log turns on request logging.
     */
    public static void initOkhttp(Context context, boolean log) {
        OkHttpUtils.init((Application) context.getApplicationContext());
        if (log) {
            OkHttpUtils.getInstance().debug("OkHttpUtils");
        }
    }
}
