/*
 * Debug-only logging to Android Log, with every tag prefixed by "UserX:"; each call does nothing
 * unless DEBUG_ENABLED is set, and logStatus and logInfo both log at info level.
 */
package userx.capture;

import android.content.SharedPreferences;
import android.util.Log;

public class SdkLogger {
    public static final boolean DEBUG_ENABLED;

    static {
        SdkPreferences instance = SdkPreferences.instance;
        boolean enabled = false;
        if (instance != null) {
            SharedPreferences prefs = instance.prefs;
            if (prefs != null) {
                enabled = prefs.getBoolean("DEBUG", false);
            }
        }
        DEBUG_ENABLED = enabled;
    }

    public static void logStatus(String tag, String str) {
        if (DEBUG_ENABLED) {
            Log.i("UserX:" + tag, str);
        }
    }

    public static void logWarning(String tag, String str) {
        if (DEBUG_ENABLED) {
            Log.w("UserX:" + tag, str);
        }
    }

    public static void logInfo(String tag, String str) {
        if (DEBUG_ENABLED) {
            Log.i("UserX:" + tag, str);
        }
    }

    public static void logException(String tag, Throwable th) {
        if (DEBUG_ENABLED) {
            Log.e("UserX:" + tag, "", th);
        }
    }

    public static void logError(String tag, String str) {
        if (DEBUG_ENABLED) {
            Log.e("UserX:" + tag, str);
        }
    }

    public static void logErrorWithThrowable(String tag, String str, Throwable th) {
        if (DEBUG_ENABLED) {
            Log.e("UserX:" + tag, str, th);
        }
    }
}
