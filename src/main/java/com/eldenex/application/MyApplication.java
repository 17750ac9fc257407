/*
 * Sets up process-wide state when the app starts: toast styling, device MAC and model in
 * InterfaceConfig, the ad library, the OkHttp client and FileDownloader, in that order inside
 * onCreate. Static fields hold shared values that other code reads and writes, and the instance is
 * kept for getInstance. A single HttpProxyCacheServer per application object is built lazily on
 * the first getProxy call.
 */
package com.eldenex.application;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.android.hxl.adlibray.AdManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.http.OkHttpTools;
import com.eldenex.http.model.AppnewestModel;
import com.eldenex.model.HomeSetMode;
import com.eldenex.model.Model_App;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SpUtils;
import com.eldenex.util.ToastTVStyle;
import com.hjq.toast.ToastUtils;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    public static String startUpPkgName = "";
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;
    public static List<Model_App> ls = new ArrayList<>();

    public static String IpCache="";
    public static String IpCurrent="";
    //接口设置参数
    public static  AppnewestModel mAppNewes = new AppnewestModel();
    public static HomeSetMode.DataBean.IconfigBean mIConfig;

    public static final String certificateFailed = "certificate_failed";//证书错误

    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The context must belong to this application, since the cast to MyApplication fails
        // otherwise; the proxy is built once and reused on later calls.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Starts true; 6868 is the same code as HideKeyConfig.ELDENEX and the value setNumberListening
     * returns.
     */
    public static boolean hasPress6868 = true;

    @Override
    public void onCreate() {
        super.onCreate();
        initToast();
        instance = this;

        // Stored in static InterfaceConfig fields before AdManager and OkHttp are set up, so both
        // are filled by the time those calls run.
        InterfaceConfig.MAC = MACUtils.getMac();
        InterfaceConfig.MODEL = Build.MODEL;

        // The saved "homemodel" value goes in as AdManager's last argument, while the MAC from
        // MACUtils goes in third.
        final String mac = SpUtils.getString(this, "homemodel");
        AdManager.init(this, false, MACUtils.getMac(), InterfaceConfig.HTTP, InterfaceConfig.DOMAIN.DOMAIN1, "/ptjapi6/v5/adlist?", "1", mac);//初始化广告

        // Stays empty until this line runs.
        ChannelConfig.THIS_APP_PACKAGE_NAME = getApplicationContext().getPackageName();

        OkHttpTools.initOkhttp(this, false);//false,不打印日志
        FileDownloader.setup(this);


    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void initParam() {

    }

    private void initToast() {
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastTVStyle(this));
    }
}
