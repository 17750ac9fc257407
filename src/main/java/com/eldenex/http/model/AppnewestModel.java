package com.eldenex.http.model;

/**
 * Update check answer: {"code":0,"data":{"isupdate":..,"version":..,"url":..,"comment":..,"code":..}}.
 * data.code 1 asks for a silent install.
 */
public class AppnewestModel {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isupdate;
        private int version;
        private String url;
        private String comment;
        private int code;

        public boolean isIsupdate() {
            return isupdate;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getComment() {
            return comment;
        }

        public int getCode() {
            return code;
        }
    }
}
