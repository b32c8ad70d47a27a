package com.obberia.cpos;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.smartpos.aojia";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "aojia";

  public static final int VERSION_CODE = 20260101;

  public static final String VERSION_NAME = "4.37.1";

  public static final String ABCP_APPLICATION_VERSION = "*";

  public static final String MESSAGE = "补丁测试 20201222";

  public static final String PLATFORM = "all";

  public static final String TINKER_ID = "4.37.1";

  public static final boolean APP_IOT = false;
}
