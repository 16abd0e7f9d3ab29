package com.selrira.oneidlogin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dvag.sesam.pp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "produktion";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "2.1.1";
}
