package com.sysaza.intent_api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sysaza.intent_api";
  public static final String BUILD_TYPE = "release";
  public static final String LIB_VERSION = "2.0.3";
  public static final String PaymentAppAction = "com.callabex.paymentapp.intentAction";
}
