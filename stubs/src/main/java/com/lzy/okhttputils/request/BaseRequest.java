// Stand-in for the okhttputils library's requests (not served by the registries here): headers, then execute
// asynchronously; the callback runs on the main thread.
package com.lzy.okhttputils.request;

import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Enqueues an OkHttp request built from the URL, headers and subclass method, then posts onSuccess
 * with the body for 2xx answers, or onError otherwise, to the main-thread handler, logging when a
 * debug tag is set.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        headers.set(name, value);
        return (R) this;
    }

    /** Adds the method and body to builder. */
    protected abstract Request.Builder method(Request.Builder builder);

    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final String tag = utils.getDebugTag();
        Request request = method(new Request.Builder().url(url).headers(headers.build())).build();
        if (tag != null) {
            Log.d(tag, "--> " + request.method() + " " + request.url());
        }
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (tag != null) {
                    Log.d(tag, "<-- failed " + call.request().url() + ": " + e);
                }
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (tag != null) {
                    Log.d(tag, "<-- " + response.code() + " " + call.request().url());
                }
                if (!response.isSuccessful()) {
                    // The body is closed, so onError cannot read a non-2xx response's body.
                    response.close();
                    deliverError(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    deliverSuccess(response.body().string(), call, response);
                } catch (IOException e) {
                    deliverError(call, response, e);
                }
            }

            private void deliverSuccess(final String body, final Call call, final Response response) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                    }
                });
            }

            private void deliverError(final Call call, final Response response, final Exception e) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
