// Stand-in for the okhttputils library's StringCallback (not served by the registries here): receives a body as text.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** A 2xx answer; s is its body. Called on the main thread. */
    public abstract void onSuccess(String s, Call call, Response response);

    /** A non-2xx answer (response set) or a failed request (response null). Called on the main thread. */
    public void onError(Call call, Response response, Exception e) {
    }
}
