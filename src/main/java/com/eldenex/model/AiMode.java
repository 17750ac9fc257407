/*
 * Holds an integer code and one nested group of string fields, all read and written through plain
 * getters and setters with no checks or defaults.
 */
package com.eldenex.model;

public class AiMode {

    /**
     * Starts at 0 until setCode runs; nothing here gives any value a meaning.
     */
    private int code;
    /**
     * Stays null until setAi is called, so callers of getAi must handle null.
     */
    private AiBean Ai;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored instance itself, not a copy, so changes made through it show up in this
     * object.
     */
    public AiBean getAi() {
        return Ai;
    }

    public void setAi(AiBean Ai) {
        this.Ai = Ai;
    }

    /**
     * Static nested class, so it can be created without an AiMode instance; its ten string fields
     * are independent of one another.
     */
    public static class AiBean {

        /**
         * Every field below is null until its setter runs, and the setters accept null or empty
         * strings unchanged.
         */
        private String ev_bg;
        private String aispeech_update;
        private String indexconfig;
        private String eplay_bg;
        private String aispeech_list;
        private String ebox_bg;
        private String boxAuth;
        private String other;
        private String update;
        private String mac3_url;

        public String getUpdate() {
            return update;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public String getBoxAuth() {
            return boxAuth;
        }

        public void setBoxAuth(String boxAuth) {
            this.boxAuth = boxAuth;
        }

        public String getMac3_url() {
            return mac3_url;
        }

        public void setMac3_url(String mac3_url) {
            this.mac3_url = mac3_url;
        }

        public String getIndexconfig() {
            return indexconfig;
        }

        public void setIndexconfig(String indexconfig) {
            this.indexconfig = indexconfig;
        }

        public String getEv_bg() {
            return ev_bg;
        }

        public void setEv_bg(String ev_bg) {
            this.ev_bg = ev_bg;
        }

        public String getEplay_bg() {
            return eplay_bg;
        }

        public void setEplay_bg(String eplay_bg) {
            this.eplay_bg = eplay_bg;
        }

        public String getEbox_bg() {
            return ebox_bg;
        }

        public void setEbox_bg(String ebox_bg) {
            this.ebox_bg = ebox_bg;
        }

        public String getAispeech_update() {
            return aispeech_update;
        }

        public void setAispeech_update(String aispeech_update) {
            this.aispeech_update = aispeech_update;
        }

        public String getAispeech_list() {
            return aispeech_list;
        }

        public void setAispeech_list(String aispeech_list) {
            this.aispeech_list = aispeech_list;
        }

        /**
         * Like the other getters, returns whatever was last set, or null.
         */
        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
