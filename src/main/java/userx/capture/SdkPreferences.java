package userx.capture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The UserX SDK's own preferences: account state, recording switches and the API key. Set up by
 * the SDK's init task before it is read.
 */
public class SdkPreferences {
    public static SdkPreferences instance;

    public final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getSharedPreferences("userx_sdk", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context.getApplicationContext());
        }
    }

    /** Whether session screens are recorded; stored until the next app version resets it. */
    public static void setRecordingEnabled(boolean enabled) {
        instance.prefs.edit().putBoolean("RECORDING_ENABLED", enabled).commit();
    }
}
