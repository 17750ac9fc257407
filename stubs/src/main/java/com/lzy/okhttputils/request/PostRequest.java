// Stand-in for the okhttputils library's POST request (not served by the registries here): posts the given body
// (an empty one when none is set).
package com.lzy.okhttputils.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody mRequestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(mRequestBody != null ? mRequestBody : RequestBody.create(null, new byte[0]));
    }
}
