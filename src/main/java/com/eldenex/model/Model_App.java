package com.eldenex.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: label, package, launcher activity and icon, plus the slot it has in a
 * user-ordered list.
 */
public class Model_App {
    public String pkgName;
    public String activityInfoName;
    private String appName;
    private Drawable icon;
    private long firstInstallTime;
    private long lastUpdateTime;
    private String versionName;
    private int position;

    public Model_App(String appName, String pkgName, String activityInfoName, Drawable icon,
                     long firstInstallTime, long lastUpdateTime, String versionName, int position) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.activityInfoName = activityInfoName;
        this.icon = icon;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.versionName = versionName;
        this.position = position;
    }

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
