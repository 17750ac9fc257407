// Stand-in for the okhttputils library (not served by the registries here): asynchronous GET/POST over OkHttp 3,
// answers delivered on the main thread.
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static Application sContext;
    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private String mDebugTag;

    private OkHttpUtils() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /**
     * Logs every request and its answer to Log under tag.
     */
    public OkHttpUtils debug(String tag) {
        mDebugTag = tag;
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public String getDebugTag() {
        return mDebugTag;
    }
}
