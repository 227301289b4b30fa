package es.obmerel.wear.digitalcamouflagewatchface;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "es.obmerel.wear.digitalcamouflagewatchface";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wear1";
  public static final int VERSION_CODE = 2523901;
  public static final String VERSION_NAME = "MiCamo watchface 2.3.9";
}
