package com.taltalia.qvfun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tantos.vhome2_2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
  public static final boolean LOG_DEBUG = false;
  public static final boolean V3_MODE = false;
  public static final Integer AUTH_CODE = 2;
  public static final long BUILD_TIMESTAMP = 1639128087663L;
}
