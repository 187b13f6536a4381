package com.renmelio.ksgb.fastread;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renmelio.ksgb.fastread.doudou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "doudou_50000010092";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.0.8";

  public static final boolean LOG_DEBUG = false;

}
