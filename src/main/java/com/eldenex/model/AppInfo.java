package com.eldenex.model;

/**
 * A package saved under a tag (a home category) at a position; one database row.
 */
public class AppInfo {
    private String pkgname;
    private int position;
    private String tag;

    public AppInfo() {
    }

    public AppInfo(String pkgname, int position, String tag) {
        this.pkgname = pkgname;
        this.position = position;
        this.tag = tag;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
