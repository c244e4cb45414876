package com.fenbevex.newsapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobdub.channel.KBZK";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kbzk";
  public static final int VERSION_CODE = 2024092515;
  public static final String VERSION_NAME = "7.3.3.1";
}
