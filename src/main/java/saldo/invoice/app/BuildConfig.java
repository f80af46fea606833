/*
 * The build's constants, written as the Android build generates BuildConfig (no Gradle here).
 */
package saldo.invoice.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "saldo.invoice.app";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final long MIN_FETCH_INTERVAL = 3600L;
}
