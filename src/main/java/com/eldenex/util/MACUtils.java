package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * MAC addresses read from sysfs, upper-case; "" when unreadable.
 */
public class MACUtils {

    public static String getMac() {
        return readMac("eth0");
    }

    public static String getWifiMac() {
        return readMac("wlan0");
    }

    private static String readMac(String iface) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/net/" + iface + "/address"));
            String line = reader.readLine();
            return line == null ? "" : line.trim().toUpperCase();
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
