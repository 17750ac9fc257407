package com.eldenex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.activity.Configs;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists of launchable apps for the home screen's categories, and small app actions. Every list
 * returned is a new ArrayList that the caller may change.
 */
public class AppUtil {

    /**
     * Launchable apps minus the hidden ones (Configs.getHiddenAppPkg) and ChannelConfig.BLACK_APP.
     */
    public static List<Model_App> getAllApp(Context context) {
        List<String> hidden = new ArrayList<>(Configs.getHiddenAppPkg());
        for (String pkg : ChannelConfig.BLACK_APP.split(",")) {
            hidden.add(pkg.trim());
        }
        List<Model_App> apps = new ArrayList<>();
        for (Model_App app : getLaunchableApps(context)) {
            if (!hidden.contains(app.pkgName)) {
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * The apps of getAllApp that are not system apps, i.e. the ones a user can uninstall.
     */
    public static List<Model_App> getUninstallAllApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<Model_App> apps = new ArrayList<>();
        for (Model_App app : getAllApp(context)) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(app.pkgName, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.add(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    /**
     * Live TV apps: package contains a Configs.tvTagStr keyword or label contains a
     * Configs.tvTagStrForName keyword (ignoring case), followed by the apps saved under
     * Configs.TAG_LIVE that are not already listed.
     */
    public static List<Model_App> getAppByTv(Context context) {
        initTags(context);
        return addAppsByTag(context, getAppByKeywords(context, Arrays.asList(Configs.tvTagStr), Arrays.asList(Configs.tvTagStrForName)), Configs.TAG_LIVE);
    }

    /**
     * Video apps, matched like getAppByTv with Configs.vodTagStr / vodTagStrForName and Configs.TAG_VOD.
     */
    public static List<Model_App> getAppByVideo(Context context) {
        initTags(context);
        return addAppsByTag(context, getAppByKeywords(context, Arrays.asList(Configs.vodTagStr), Arrays.asList(Configs.vodTagStrForName)), Configs.TAG_VOD);
    }

    /**
     * Music apps matched by package or name keyword, followed by the apps saved under tag that are
     * not already listed.
     */
    public static List<Model_App> getMusicApp(Context context, String tag) {
        return addAppsByTag(context, getAppByKeywords(context, Configs.getMusicAppPkg(), Configs.getMusicAppName(context)), tag);
    }

    private static List<Model_App> addAppsByTag(Context context, List<Model_App> apps, String tag) {
        List<String> listed = new ArrayList<>();
        for (Model_App app : apps) {
            listed.add(app.pkgName);
        }
        for (Model_App app : getAllAppByTag(context, tag)) {
            if (!listed.contains(app.pkgName)) {
                apps.add(app);
            }
        }
        return apps;
    }

    public static List<Model_App> getAppByFavo(Context context) {
        return getAllAppByTag(context, Configs.TAG_FAVO);
    }

    /**
     * The apps saved under tag in the database, ordered by position, leaving out those no longer
     * installed. Each carries its stored position.
     */
    public static List<Model_App> getAllAppByTag(Context context, String tag) {
        Map<String, Model_App> installed = new HashMap<>();
        for (Model_App app : getLaunchableApps(context)) {
            if (!installed.containsKey(app.pkgName)) {
                installed.put(app.pkgName, app);
            }
        }
        List<Model_App> apps = new ArrayList<>();
        for (AppInfo info : DaoUtils.getAppInfoInstance(context).getAppInfoByTag(tag)) {
            Model_App app = installed.get(info.getPkgname());
            if (app != null) {
                app.setPosition(info.getPosition());
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Opens the system uninstall screen for pkg.
     */
    public static void UninstallByPkgName(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        context.startActivity(intent);
    }

    /**
     * Whether pkg is installed.
     */
    public static boolean checkApplication(Context context, String pkg) {
        if (pkg == null || pkg.equals("")) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts pkg's launch activity; false when it has none or starting fails.
     */
    public static boolean startAPPForRK(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void initTags(Context context) {
        if (Configs.tvTagStr == null || Configs.vodTagStr == null) {
            Configs.initTagMain(context);
        }
    }

    /**
     * Apps of getAllApp whose package contains one of pkgKeys or whose label contains one of
     * nameKeys, ignoring case.
     */
    private static List<Model_App> getAppByKeywords(Context context, List<String> pkgKeys, List<String> nameKeys) {
        List<Model_App> apps = new ArrayList<>();
        for (Model_App app : getAllApp(context)) {
            if (containsAny(app.pkgName, pkgKeys) || containsAny(app.getAppName(), nameKeys)) {
                apps.add(app);
            }
        }
        return apps;
    }

    private static boolean containsAny(String text, List<String> keys) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String key : keys) {
            if (key != null && !key.equals("") && lower.contains(key.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every activity answering MAIN/LAUNCHER, as Model_App with position 0.
     */
    private static List<Model_App> getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<Model_App> apps = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            long firstInstallTime = 0L;
            long lastUpdateTime = 0L;
            String versionName = "";
            try {
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                firstInstallTime = info.firstInstallTime;
                lastUpdateTime = info.lastUpdateTime;
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            apps.add(new Model_App(ri.loadLabel(pm).toString(), pkg, ri.activityInfo.name, ri.loadIcon(pm),
                    firstInstallTime, lastUpdateTime, versionName, 0));
        }
        return apps;
    }
}
