package com.elmevia.jalgaonlive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elmevia.jalgaonlive";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.09";
  // Field from default config.
  public static final int VERSION_CODE = 9;
}
