package com.jalsator.market;

public final class AppBuildConfig {
  /**
   * Debug switch
   */
  public static final boolean DEBUG = false;

  /**
   * Application package name
   */
  public static final String APPLICATION_ID = "com.jalsator.market";

  /**
   * Build types, such as: release or debug
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Build flavor name
   */
  public static final String FLAVOR = "";

  /**
   * Application version number
   */
  public static final int VERSION_CODE = 20180801;

  /**
   * Application version name
   */
  public static final String VERSION_NAME = "1.2.88";

  /**
   * Should the log be printed to the console
   */
  public static final boolean LOG_ENABLED = true;
}
