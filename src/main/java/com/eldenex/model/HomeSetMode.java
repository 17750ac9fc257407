package com.eldenex.model;

/**
 * Home configuration answer: {"code":0,"msg":"ok","data":{"model":..,"iconfig":{"online":{"pkgname":..},
 * "appstore":{"type":..,"pkgname":..}}}}.
 */
public class HomeSetMode {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String model;
        private IconfigBean iconfig;

        public String getModel() {
            return model;
        }

        public IconfigBean getIconfig() {
            return iconfig;
        }

        public static class IconfigBean {
            private OnlineBean online;
            private AppstoreBean appstore;

            public OnlineBean getOnline() {
                return online;
            }

            public AppstoreBean getAppstore() {
                return appstore;
            }

            public static class OnlineBean {
                private String pkgname;

                public String getPkgname() {
                    return pkgname;
                }
            }

            public static class AppstoreBean {
                private int type;
                private String pkgname;

                public int getType() {
                    return type;
                }

                public String getPkgname() {
                    return pkgname;
                }
            }
        }
    }
}
