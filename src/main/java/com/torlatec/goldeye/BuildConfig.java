package com.torlatec.goldeye;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final long APP_ID = 1810111936L;
  public static final String APPLICATION_ID = "com.goldxm.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "formal";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.3";
}
