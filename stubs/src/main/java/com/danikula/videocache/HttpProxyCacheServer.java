// Stand-in for the video cache library's HttpProxyCacheServer (not served by the registries here): only the
// constructor the app calls; it keeps the context.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final Context mContext;

    public HttpProxyCacheServer(Context context) {
        mContext = context;
    }
}
