package com.mivorio.lwatch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivorio.lwatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.1.3";
  public static final String DEFAULT_PATCH_ID = "20241107003428068";
}
