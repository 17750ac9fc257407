/*
 * Loads an image from a URL into an ImageView through Glide, applying the caller's request
 * options, and on API level 19 or lower rewrites https to http first.
 */
package com.eldenex;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void LoadImage(Context mcontext, String url, ImageView iv, RequestOptions options) {
        String tmpurl = url;
        // Older platforms fall back to plain http
        if (Build.VERSION.SDK_INT <= 19 && tmpurl.startsWith("https")) {
            // String.replace swaps every occurrence of "https" in the URL, including any inside
            // the path or query, not only the scheme.
            tmpurl = url.replace("https", "http");
        }

        RequestManager req = Glide.with(mcontext);//结合context使用
        req.load(tmpurl)//图片地址
                .apply(options)//图片配置，如占位符、缓存等等
                .into(iv);//图片展示控件
    }
}
