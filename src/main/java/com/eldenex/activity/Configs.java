/*
 * Static holder for the app's constants and shared mutable settings: package names, tag keys, type
 * codes, broadcast action strings and host URLs. initTagMain must run with a Context before tagMap
 * and tagMapForName are read, because it fills both maps from fixed key arrays and localized
 * string resources. The package and name helpers build a new list on every call, so callers can
 * change the result without affecting later calls.
 */
package com.eldenex.activity;

import android.content.Context;

import com.android.evpadv5.R;
import com.eldenex.channel.ChannelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置相关
 */

public class Configs {
    /**
     * Maps a main-page tag (MAINPAGE_TAG_TV or MAINPAGE_TAG_VOD) to its key array; stays empty
     * until initTagMain runs.
     */
    public static Map<String, String[]> tagMap = new HashMap<>();
    /**
     * Same keys as tagMap, but holds display names; the TV entry is an empty array.
     */
    public static Map<String, String[]> tagMapForName = new HashMap<>();
    public static  String[] tvTagStr;
    public static  String[] vodTagStr;

    public static  String[] tvTagStrForName;
    public static  String[] vodTagStrForName;

    /**
     * Constant key names for storing a location IP and address.
     */
    public static final String Lancher_ip = "lancher_ip";
    public static final String Lancher_dizhi = "lancher_dizhi";

    public static final String TV_PACKAGE_NAME = "tv";
    public static final String VIDEO_PACKAGE_NAME = "video";
    public static final String CLEAN_PACKAGE_NAME = "com.yunos.tv.defensor";
    public static final String CLEAN_PACKAGE_MAIN_ACTIVITY = "com.yunos.tv.defensor.optimization.OptimizationActivity";




    public static final boolean CANGETtuisong = true;

    public static final String MAINPAGE_TAG_TV = "0";
    public static final String MAINPAGE_TAG_VOD = "1";
    public static final String MAINPAGE_TAG_STORE = "2";
    /**
     * Mutable current main-page tag; it starts on the TV tag.
     */
    public static String MAINPAGE_TAG = MAINPAGE_TAG_TV;

    /**
     * Content type codes numbered 0 through 3.
     */
    public static final int TYPE_STORE = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_PLAYBACK = 3;
    
    
    public static String securityKey="SECURITY_KEY_PLACEHOLDER";
    public static String DownloadDir="LauncherDownload";
    public static final String TAG_FAVO ="app_favo";
    public static final String TAG_MUSIC ="app_music";
    public static final String TAG_MAIN_MUSIC = "app_main_music";
    public static final String TAG_KALAOK = "app_kalaok";
    public static final String TAG_VOD = "app_vod";
    public static final String TAG_STORE = "app_store";
    public static final String TAG_LIVE= "app_live";
    public static final String TAG_AI = "app_ai";
    /**
     * Mutable current tag; it is empty until assigned.
     */
    public static  String TAG_NOW = "";
    public static String dns1="launcher-a.example";
    public static String URL_ONLINE ="";


    /**
     * Status codes 0 and 1 for installed and not installed; they are static but not final.
     */
    public static int HAS_INSTALLED = 0;
    public static int HAS_NO_INSTALLED = 1;

    public static String appListUrl = "http://203.0.113.10:8081/ptjapi5/v5/oneinstall6767";


    /**
     * Both path fragments end with "?", so query parameters can be appended directly.
     */
    public static String getJsonUrl(){
        return "Box/Index?";
    }

    public static String getOrder(){
        return "Box/Command?";
    }


    /**
     * Every call assigns fresh arrays and overwrites the map entries under the same keys, so
     * calling it again replaces the data instead of accumulating it.
     */
    public static final void initTagMain(Context context){
        tvTagStr=new String[]{"live","asytv"};
        vodTagStr=new String[]{"vod","playback"};

        tvTagStrForName=new String[]{};
        // Names come from string resources, so they follow the Context's current locale when this
        // runs.
        vodTagStrForName=new String[]{context.getResources().getString(R.string.vod_txt1),context.getResources().getString(R.string.vod_txt2),context.getResources().getString(R.string.vod_txt3)};
        tagMap.put(MAINPAGE_TAG_TV,tvTagStr);
        tagMap.put(MAINPAGE_TAG_VOD,vodTagStr);

        tagMapForName.put(MAINPAGE_TAG_TV,tvTagStrForName);
        tagMapForName.put(MAINPAGE_TAG_VOD,vodTagStrForName);
    }

    /**
     * Package names excluded from the app list, including this app's own package and several
     * channel packages.
     */
    public static List<String> getHiddenAppPkg(){
        List<String> appPkgs=new ArrayList<>();
        appPkgs.add(ChannelConfig.THIS_APP_PACKAGE_NAME);
        appPkgs.add(Configs.CLEAN_PACKAGE_NAME);
        appPkgs.add(ChannelConfig.EV_6);
        appPkgs.add(ChannelConfig.EPLAY_V11);
        appPkgs.add("com.org.ievpad");
        appPkgs.add("com.yunos.tv.defensor");
        appPkgs.add("com.android.evpadv6.ai");
        appPkgs.add("com.android.usbinstall");
        return appPkgs;
    }
    /**
     * Always returns an empty list.
     */
    public static List<String> getPlayAppPkg(){
        List<String> appPkgs=new ArrayList<>();
        return appPkgs;
    }
    /**
     * Mixes full package names with the short string "store".
     */
    public static List<String> getStoreAppPkg(){
        List<String> appPkgs=new ArrayList<>();
        appPkgs.add("store");
        appPkgs.add("com.android.vending");
        appPkgs.add("com.dangbeimarket");
        return appPkgs;
    }
    /**
     * Two localized store names, read from resources on each call.
     */
    public static List<String> getStoreAppName(Context context){
        List<String> appNames=new ArrayList<>();
        appNames.add(context.getResources().getString(R.string.store_txt1));
        appNames.add(context.getResources().getString(R.string.store_txt2));
        return appNames;
    }
    public static List<String> getMusicAppName(Context context){
        List<String> appNames=new ArrayList<>();
        appNames.add(context.getResources().getString(R.string.music_txt1));
        appNames.add(context.getResources().getString(R.string.music_txt2));
        appNames.add(context.getResources().getString(R.string.music_txt3));
        return appNames;
    }
    /**
     * Holds only the short string "music".
     */
    public static List<String> getMusicAppPkg() {
        List<String> appPkgs=new ArrayList<>();
        appPkgs.add("music");
        return appPkgs;
    }

    /**
     * Handler 消息常量
     */
    public static class HANDLER_MSG {
        /**
         * 0X67 is 103 in decimal.
         */
        public final static int DOWNLOAD_INFO = 0X67;
        public final static String FAILED_TAG="Failed";
    }

    /**
     * Base URLs that end in a query parameter name, so the value is appended to them; the fields
     * are mutable.
     */
    public static class URL{
        public static  String Tianqi="http://wthrcdn.etouch.cn/weather_mini?city=";
        public static  String Dizhi="http://ip.taobao.com/service/getIpInfo.php?ip=";


    }

    /**
     * Action strings used for broadcasts.
     */
    public static class BroadCastParam {
        public final static String UPDATE_MSG_INSTALL = "UPDATE_MSG_INSTALL";
        public final static String HOME_RIGHT_AD_DATA = "com.home.right.ui";
        public final static String DOWN_MSG = "DOWNLOAD_APK_MSG_v6";
    }

    /**
     * Three alternative hosts, each ending in "/"; they are static but not final, so they can be
     * reassigned at runtime.
     */
    public static class APPHOST{
        public static String HOST="http://launcher-a.example/";
        public static String HOST2="http://launcher-b.example/";
        public static String HOST3="http://launcher-c.example/";
    }
}
