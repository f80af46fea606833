/*
 * Central SDK settings: a lazily created singleton holding the app context, fixed feature
 * switches, server addresses built from the key, and cache paths under the context's cache
 * directory. Screen density is cached statically when the singleton is built; otherwise it is read
 * from the current activity on first use.
 */
package pro.userx;

import android.content.Context;
import android.util.Base64;

import userx.capture.SdkLogger;
import userx.capture.SessionHolder;

public class SdkConfig {

  private final Context context;
  private static SdkConfig instance;
  private static float density;

  public SdkConfig(Context context) {
    this.context = context;
    density = context.getResources().getDisplayMetrics().density;
  }

  /**
   * The first context passed is kept; later calls return the same instance whatever context they
   * pass.
   */
  public static SdkConfig getInstance(Context context) {
    if (instance == null) {
      instance = new SdkConfig(context);
    }
    return instance;
  }

  // Returns NTP server host.
  public static String getNtpServer() {
    return "time.google.com";
  }

  public static String getUrl(String ak) {
    return "https://" + decodeHost(ak) + "console.userx.pro/";
  }

  public static String getC2Url(String ak) {
    return "https://c2." + decodeHost(ak) + "console.userx.pro/";
  }

  public static String getC3Url(String ak) {
    return "https://c3." + decodeHost(ak) + "console.userx.pro/";
  }

  public static String getConsoleUrl() {
    return "https://console.userx.pro/";
  }

  public static boolean shouldRecordSessions() {
    return true;
  }

  // Returns true if it should apply default configs.
  public static boolean shouldApplyDefaultConfigs() {
    return false;
  }

  // Returns true if default recording will be enabled.
  public static boolean isDefaultRecordingEnabled() {
    return true;
  }

  // Returns true if manual video recording will be enabled.
  public static boolean isManualVideoRecordEnabled() {
    return true;
  }

  public static boolean isDebugBuild() {
    return false;
  }

  /**
   * A value of 0 means it was never set, so it is taken from the current activity, which must then
   * exist, and then cached.
   */
  public static float getDensity() {
    if (density == 0) {
      density = SessionHolder.getCurrentActivity().getResources().getDisplayMetrics().density;
    }
    return density;
  }

  /**
   * Reads the singleton's context, so getInstance must have run first.
   */
  public static String getCacheDirectory() {
    return instance.context.getCacheDir().getAbsolutePath() + "/UserX";
  }

  public static String getScreenshotsDirectory() {
    return getCacheDirectory() + "/Screenshots";
  }

  public static String getSessionsDirectory() {
    return getCacheDirectory() + "/Sessions";
  }

  // Keys longer than 36 characters carry a Base64-encoded host prefix after the separator.
  private static String decodeHost(String key) {
    // Example: a null or 36-character key gives an empty prefix, so getUrl targets the bare
    // console host; for a longer key decoding starts at index 37, and a dot is appended so the
    // text forms a subdomain.
    String result = "";
    if (key == null) {
      return "";
    }

    if (key.length() > 36) {
      byte[] data = Base64.decode(key.substring(37), Base64.DEFAULT);
      try {
        result = new String(data, "UTF-8");
        result = result + ".";
      } catch (Exception e) {
        SdkLogger.logException(">>base64", e);
      }
    }
    return result;
  }
}
