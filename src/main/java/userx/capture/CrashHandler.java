/*
 * Uncaught-exception handler that stores a crash before passing it on to
 * SdkGlobals.defaultHandler. It first zeroes lastPausedAt on the tracker's lifecycle callbacks.
 * Then, only when an SdkTracker instance exists with crash tracking enabled and recording is
 * allowed, it saves a SingleCrashRequest with the stack trace and SdkGlobals.sdkTag through
 * LocalDataStore. The whole body sits in a catch-all, so no throwable escapes the handler.
 */
package userx.capture;

import android.util.Log;

import pro.userx.RecordingState;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.SingleCrashRequest;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable th) {
        SdkLogger.logStatus("ExceptionHandlerService", "Detected uncaught exception: " + th.getMessage());
        try {
            // A failure here is only logged and does not stop the crash from being stored.
            try {
                SdkTracker sdkTracker = SdkTracker.instance;
                SdkTracker.LifecycleCallbacks activityCallbacks;
                if (sdkTracker == null || (activityCallbacks = sdkTracker.lifecycleCallbacks) == null) {
                    activityCallbacks = null;
                }
                if (activityCallbacks != null) {
                    activityCallbacks.lastPausedAt = 0L;
                } else {
                    SdkLogger.logError("ExceptionHandlerService", "Unable to clearActivityPauseTime: Applog or callback is null!");
                }
            } catch (Exception e) {
                SdkLogger.logErrorWithThrowable("ExceptionHandlerService", "Unable to clearActivityPauseTime!", e);
            }
            if (SdkTracker.instance != null && SdkTracker.instance.settings.crashTrackingEnabled && RecordingState.isRecordingAllowed()) {
                SdkLogger.logErrorWithThrowable("ExceptionHandlerService", "Handled uncaught exception!", th);
                ActivityRequest activityRequest = SdkTracker.activityRequest;
                // Without a current activity request the crash is saved under a freshly generated
                // id with no linked id; otherwise it goes under the request's unique id, and the
                // request is saved too.
                if (activityRequest == null) {
                    SdkLogger.logStatus("ExceptionHandlerService", "activity request is null");
                    LocalDataStore.saveCrash(NameGenerator.generateId(), new SingleCrashRequest(Log.getStackTraceString(th), SdkGlobals.sdkTag, null), false);
                } else {
                    SdkLogger.logStatus("ExceptionHandlerService", "has activity request");
                    String uniqueId = activityRequest.getUniqueId();
                    LocalDataStore.saveCrash(uniqueId, new SingleCrashRequest(Log.getStackTraceString(th), SdkGlobals.sdkTag, uniqueId), true);
                    LocalDataStore.saveActivity(SdkTracker.activityRequest);
                }
            }
            // Runs after the crash is stored; an exception thrown earlier in this block lands in
            // the outer catch and skips this call.
            SdkGlobals.defaultHandler.uncaughtException(thread, th);
        } catch (Throwable unused) {
        }
    }
}
