/*
 * Passes eventName to zza on the object that firebaseEvent.zzay().zzd() returns.
 */
package app.logging;

import com.google.android.gms.measurement.internal.zzfs;

public final class DebugLogger {
    public static void logDebug(zzfs firebaseEvent, String eventName) {
        firebaseEvent.zzay().zzd().zza(eventName);
    }
}
