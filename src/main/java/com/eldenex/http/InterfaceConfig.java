package com.eldenex.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters and server addresses. All addresses are public so runs and tests can point
 * them elsewhere.
 */
public class InterfaceConfig {
    public static String MAC = "";
    public static String MODEL = "";
    public static String HTTP = "http://";
    public static String LAUNCHER_IP = "http://ip-lookup.example/json";

    public static class DOMAIN {
        public static String DOMAIN1 = "launcher-a.example";
        /**
         * Host name -> address to use instead of it (filled from DNS-over-HTTPS answers).
         */
        public static final Map<String, String> DOMAIN_MAP = new HashMap<>();
    }

    public static void Sysout(String msg) {
        System.out.println(msg);
    }
}
