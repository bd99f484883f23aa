package com.melverix.khq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melverix.khq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "LIVE";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.7";
public static final String PREF_NAME = "KHQ";
public static final String BASE_URL ="http://feed.example/";// live

	public static final String rootName = "Android/data/publisher";
	public static final String appName = "KHQ";

}
