/*
 * Recording is allowed only when both stored flags are true; a missing flag counts as true.
 */
package pro.userx;

import userx.capture.SdkPreferences;

public abstract class RecordingState {

    public static boolean isRecordingAllowed() {
        return SdkPreferences.instance.prefs.getBoolean("ALL_VALID", true) && SdkPreferences.instance.prefs.getBoolean("ALLOW_RECORD_SESSION", true);
    }
}
