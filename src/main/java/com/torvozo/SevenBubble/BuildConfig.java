package com.torvozo.SevenBubble;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvozo.SevenBubble";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.3";
  public static final String DOWNLOAD_FROM = "yingyongbao";
}
