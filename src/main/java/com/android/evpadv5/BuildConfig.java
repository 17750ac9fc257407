package com.android.evpadv5;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.android.evboxlauncher618.v11";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "evbox_v11";
  public static final int VERSION_CODE = 20250527;
  public static final String VERSION_NAME = "20250527";
}
