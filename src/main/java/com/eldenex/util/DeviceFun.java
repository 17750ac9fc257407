package com.eldenex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceFun {

    /**
     * The CPU serial ("Serial" line of /proc/cpuinfo), "" when absent.
     */
    public static String GetFileCpu() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals("Serial")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
