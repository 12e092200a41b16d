package com.garlafen.dtdc.riderapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "in.garlafen.riderapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "riderProdGeneric";
  public static final int VERSION_CODE = 137;
  public static final String VERSION_NAME = "3.3.6";
  public static final String APP_BUILD_SOURCE = "";
}
