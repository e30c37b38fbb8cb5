package com.obrenia.taoquanzi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvito.taopengyou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dalvitoRelease";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.6.1";
}
