/*
 * Static helpers that choose layouts, backgrounds and the language list by comparing the running
 * package name, read from the application context, with ChannelConfig constants. Several switches
 * have only a default branch, so every package gets the same result from them. setLanguage sets
 * the grid's column count, collects language codes and hands them to chooseLanguage, which maps
 * each code to a Model_Country with a flag, a name resource and a Locale. openFileApp chooses a
 * file-manager package from Build.BOARD and launches it through MainActivity.
 */
package com.eldenex.channel;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.evpadv5.R;
import com.eldenex.activity.Configs;
import com.eldenex.model.Model_Country;
import com.moon.android.iptv.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.bzcoder.easyglide.EasyGlide;

public class MultiChannelFactory {

    /**
     * The switch has only a default branch, so every package gets "6868", the same as
     * HideKeyConfig.ELDENEX.
     */
    public static String setNumberListening(Context context) {
        String numberListeningText = "";

        String package_ = context.getApplicationContext().getPackageName();
        switch (package_) {
            default:
                numberListeningText = "6868";
                break;
        }
        return numberListeningText;
    }

    public static void setBg(Context context, View v) {
        String appId = context.getApplicationContext().getPackageName();
        // EPLAY_V11 gets bg_withe and EVBOX_V11 gets bg_evbox; every other package, EV_V11
        // included, gets home_bg.
        switch (appId) {
            case ChannelConfig.EPLAY_V11:
                v.setBackgroundResource(R.drawable.bg_withe);
                break;
            case ChannelConfig.EVBOX_V11:
                v.setBackgroundResource(R.drawable.bg_evbox);
                break;
            default:
                v.setBackgroundResource(R.drawable.home_bg);
                break;
        }
    }

    public static void setAppListBg(Context context, View v) {
        context.getApplicationContext().getPackageName();
    }

    public static void setTopFocusBg(Context context, View focusView) {
        String appId = context.getApplicationContext().getPackageName();
        // Only a default branch, so every package gets myviu_focus_top.
        switch (appId) {
            default:
                focusView.setBackgroundResource(R.drawable.myviu_focus_top);
                break;
        }
    }

    public static View setBottomLayout(Context context, ViewGroup parent) {
        String appId = context.getApplicationContext().getPackageName();
        // Exactly one layout is inflated. inflate(layout, parent) with a non-null parent attaches
        // the view to parent and returns parent, not the inflated child.
        View contentView;
        // EPLAY_V11 falls through to default, so only EV_V11 gets its own bottom bar and all
        // others share the v10 one.
        switch (appId) {
            case ChannelConfig.EV_V11:
                contentView = LayoutInflater.from(context).inflate(R.layout.view_status_bottom_ev_v11, parent);
                break;
            case ChannelConfig.EPLAY_V11:
            default:
                contentView = LayoutInflater.from(context).inflate(R.layout.view_status_bottom_v10, parent);
                break;
        }
        return contentView;
    }

    public static View setTopLayout(Context context, ViewGroup parent) {
        String appId = context.getApplicationContext().getPackageName();
        View contentView;
        // EPLAY_V11 and EV_V11 each get their own top bar and every other package gets v10; as in
        // setBottomLayout, parent is what comes back.
        switch (appId) {
            case ChannelConfig.EPLAY_V11:
                contentView = LayoutInflater.from(context).inflate(R.layout.view_status_top_eplay_v11, parent);
                break;
            case ChannelConfig.EV_V11:
                contentView = LayoutInflater.from(context).inflate(R.layout.view_status_top_ev_v11, parent);
                break;
            default:
                contentView = LayoutInflater.from(context).inflate(R.layout.view_status_top_v10, parent);
                break;
        }
        return contentView;
    }

    public static void setOnlineImage(Context context, ImageView onlineImage) {
        // Loads Configs.URL_ONLINE with launcher_local_server passed as EasyGlide's placeholder
        // resource.
        EasyGlide.loadImage(context, Configs.URL_ONLINE, onlineImage, R.drawable.launcher_local_server);
    }

    public static void setOnlineImageBg(Context context, View eplayBg, View bg_action) {
        String appId = context.getApplicationContext().getPackageName();
        // Both branches set the same two colours, so the result is the same for every package.
        switch (appId) {
            case ChannelConfig.EV_11:
            case ChannelConfig.EPLAY_V11:

                eplayBg.setBackgroundResource(R.color.online_eldenex_bg1);
                bg_action.setBackgroundResource(R.color.online_eldenex_bg2);
                break;
            default:

                eplayBg.setBackgroundResource(R.color.online_eldenex_bg1);
                bg_action.setBackgroundResource(R.color.online_eldenex_bg2);
                break;
        }

    }

    /**
     * Every package gets 10 languages in a 5-column grid, so two rows: USA, CHINA, TW, HY, JP,
     * then YD, ML, VI, THA, PHI. The grid's adapter is not set here; the caller uses the returned
     * list.
     */
    public static List<Model_Country> setLanguage(Context context, GridView gridView) {
        String appId = context.getApplicationContext().getPackageName();
        List<Model_Country> data=new ArrayList<>();
        List<Integer> lanList = new ArrayList<>();
        switch (appId) {
            default:
                int column = 5;
                gridView.setNumColumns(column);

                lanList.add(ChannelConfig.LanguageConfig.USA);
                lanList.add(ChannelConfig.LanguageConfig.CHINA);
                lanList.add(ChannelConfig.LanguageConfig.TW);

                lanList.add(ChannelConfig.LanguageConfig.HY);

                lanList.add(ChannelConfig.LanguageConfig.JP);

                lanList.add(ChannelConfig.LanguageConfig.YD);
                lanList.add(ChannelConfig.LanguageConfig.ML);
                lanList.add(ChannelConfig.LanguageConfig.VI);
                lanList.add(ChannelConfig.LanguageConfig.THA);
                lanList.add(ChannelConfig.LanguageConfig.PHI);
                break;
        }

        // The empty list made above is replaced by chooseLanguage's result.
        data = chooseLanguage(lanList);
        return data;
    }

    /**
     * Builds the list in the order of the codes given: a code with no case adds nothing, and a
     * repeated code adds a repeated entry.
     */
    private static List<Model_Country> chooseLanguage(List<Integer> list) {
        List<Model_Country> countryList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            switch (list.get(i)) {
                case ChannelConfig.LanguageConfig.USA:
                    //美国
                    countryList.add(new Model_Country(R.drawable.icon_usa, R.string.language_english, Locale.ENGLISH));
                    break;
                case ChannelConfig.LanguageConfig.CHINA:
                    //中国
                    countryList.add(new Model_Country(R.drawable.icon_china, R.string.language_china, Locale.SIMPLIFIED_CHINESE));
                    break;
                case ChannelConfig.LanguageConfig.TW:
                    countryList.add(new Model_Country(R.drawable.icon_tw, R.string.language_tw, Locale.TRADITIONAL_CHINESE));
                    break;
                case ChannelConfig.LanguageConfig.JP:
                    //日本
                    countryList.add(new Model_Country(R.drawable.icon_japan, R.string.language_jp, new Locale("ja","JP") ));
                    break;
                case ChannelConfig.LanguageConfig.HY:
                    //韩语
                    countryList.add(new Model_Country(R.drawable.icon_koren, R.string.language_hy, Locale.KOREAN));
                    break;
                // Reached only when a caller passes code 12, which setLanguage does not; TML and
                // THA share the icon_thaliland drawable.
                case ChannelConfig.LanguageConfig.TML:
                    //泰米尔
                    countryList.add(new Model_Country(R.drawable.icon_thaliland, R.string.language_tamil, new Locale("ta", "IN")));
                    break;
                case ChannelConfig.LanguageConfig.YD:
                    // "in" is the older ISO code for Indonesian that java.util.Locale still uses.
                    countryList.add(new Model_Country(R.drawable.icon_india, R.string.language_yd, new Locale("in", "ID")));
                    break;
                case ChannelConfig.LanguageConfig.VI:
                    //越南
                    countryList.add(new Model_Country(R.drawable.icon_vietnam, R.string.language_vi, new Locale("vi", "VN")));
                    break;
                case ChannelConfig.LanguageConfig.THA:
                    countryList.add(new Model_Country(R.drawable.icon_thaliland, R.string.language_tha, new Locale("th", "TH")));
                    break;
                case ChannelConfig.LanguageConfig.PHI:
                    countryList.add(new Model_Country(R.drawable.icon_philippines, R.string.language_phi, new Locale("fil", "PH")));
                    break;
                case ChannelConfig.LanguageConfig.ML:
                    countryList.add(new Model_Country(R.drawable.icon_malaysia, R.string.language_ml, new Locale("ms", "MY")));
                    break;
            }
        }

        return countryList;
    }

    /**
     * Boards starting with "rk" try two packages through startAPPForRK and return on the first
     * that succeeds. Boards containing "exdroid" use TvdFileManager, and any other board passes
     * the empty packageName to startAPP. An rk board whose two attempts both fail also reaches
     * startAPP.
     */
    private static void openFileApp(MainActivity mainActivity) {
        String pkgName = Build.BOARD;
        if (pkgName == null || pkgName.equals("")) return;
        if (pkgName.startsWith("rk")) {
            // rockchip
            if (mainActivity.startAPPForRK("com.android.rockchip"))
                return;
            if (mainActivity.startAPPForRK("com.android.rk"))
                return;
        }
        String packageName = "";
        if (pkgName.contains("exdroid")) {
            packageName = "com.softwinner.TvdFileManager";
        }
        mainActivity.startAPP(packageName);
    }
}
