package com.eldenex.http;

import android.content.Context;
import android.text.TextUtils;

import com.eldenex.util.VersionUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Requests to the launcher backend. Callbacks run on the main thread.
 */
public class OkhttpReqTools {

    public interface HttpCallBack {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    /**
     * Asks the backend for the newest version of this app.
     */
    public static void getAppnewest(Context context, final HttpCallBack callBack) {
        String url = InterfaceConfig.HTTP + getDomain() + "/ptjapi6/v5/appnewest?"
                + "pkgname=" + encode(context.getPackageName())
                + "&versioncode=" + VersionUtil.getVersionCode(context)
                + "&mac=" + encode(InterfaceConfig.MAC)
                + "&model=" + encode(InterfaceConfig.MODEL);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callBack.onSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callBack.onFailure(e.getMessage());
            }
        });
    }

    private static String getDomain() {
        String domain = InterfaceConfig.DOMAIN.DOMAIN_MAP.get(InterfaceConfig.DOMAIN.DOMAIN1);
        return TextUtils.isEmpty(domain) ? InterfaceConfig.DOMAIN.DOMAIN1 : domain;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
