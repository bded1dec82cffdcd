package com.evmerel.account.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evmerel.account.base";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2103;
  public static final String VERSION_NAME = "2.1.0.3";
  public static final int ACCOUNT_DEPENDS_PASSPORT = 1100;
}
