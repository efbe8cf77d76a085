package com.belbevik.controller;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belbevik.controller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "App";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
  public static final String API_BASE = "https://api-host.example/api/";
  public static final String WEB_API_BASE = "https://api-host.example/screen_mobileh5/#/";
}
