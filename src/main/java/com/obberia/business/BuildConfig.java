package com.obberia.business;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.obberia.business";

  public static final String BUILD_TYPE = "release";

  public static final int DB_VERSION = 165;
}
