/*
 * Starts the SDK once per process. It checks the key's format and refuses an empty key, a repeat
 * call, or an account marked inactive for this app version. It then records the version, starts
 * the event-sending and screen-capture threads and hooks into the application lifecycle, and last
 * runs the startup and init tasks in the background. Rejections are only logged.
 */
package pro.userx;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import billing.EventSendTask;
import userx.capture.AppComponentCallbacks;
import userx.capture.AppInfo;
import userx.capture.InitTask;
import userx.capture.ScreenCaptureTask;
import userx.capture.SdkLogger;
import userx.capture.SdkPreferences;
import userx.capture.SessionHolder;
import userx.capture.StartupTask;
import userx.capture.TrackerApi;
import userx.capture.UserXTracker;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserXSdk {

  public static TrackerApi getInstance() {
    return UserXTracker.Holder.INSTANCE;
  }

  public static void initialize(Application application, String key) {
    Objects.requireNonNull((UserXTracker) getInstance());
    Log.i("UserX", "Start initialization");
    // The first 36 characters of the key must form a UUID.
    if (!TextUtils.isEmpty(key) && (key.length() < 36 || !key.substring(0, 36)
        .matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[34][0-9a-fA-F]{3}-[89ab][0-9a-fA-F]{3}-[0-9a-fA-F]{12}"))) {
      // An empty key skips this check and is rejected below instead; a shorter key, or one whose
      // first 36 characters fail the pattern, stops here with an info log only.
      Log.i("UserX", "The key is not valid");
      return;
    }
    String error;
    if (TextUtils.isEmpty(key)) {
      error = "The key is empty";
    } else if (SdkPreferences.instance.prefs.getLong("ACCOUNT_INACTIVE_TIME", 0L) > 0L
        && SdkPreferences.instance.prefs.getLong("VERSION_CODE", 0L) == AppInfo.getVersionCode(UserXTracker.getContext())
        && SdkPreferences.instance.prefs.getLong("ACCOUNT_INACTIVE_TIME", 0L)
            + SdkPreferences.instance.prefs.getLong("ACCOUNT_INACTIVE_START_TIME", 0L) > System.currentTimeMillis()) {
      // The block holds while the stored start plus the stored duration is later than now, and
      // only while the stored version equals the running one. For example, start 1000, duration
      // 500 and now 1200 give 1500 > 1200, so the account is blocked; a new app version lifts it.
      error = "The account is not active";
    } else {
      AtomicBoolean initialized = UserXTracker.initialized;
      if (initialized.get()) {
        error = "UserX already initialized";
      } else {
        // The flag is set before any setup, so if anything below throws, later calls still report
        // that UserX is already initialized.
        initialized.set(true);
        // A new app version allows session recording again.
        if (SdkConfig.shouldRecordSessions()
            && SdkPreferences.instance.prefs.getLong("VERSION_CODE", 0L) != AppInfo.getVersionCode(UserXTracker.getContext())) {
          SharedPreferences.Editor editor = SdkPreferences.instance.prefs.edit();
          editor.putBoolean("ALLOW_RECORD_SESSION", true);
          editor.commit();
          SdkPreferences.setRecordingEnabled(true);
        }
        // The stored version is overwritten only after both comparisons above have read the old
        // value; writing it first would make them equal. commit writes synchronously.
        long versionCode = AppInfo.getVersionCode(UserXTracker.getContext());
        SharedPreferences.Editor versionEditor = SdkPreferences.instance.prefs.edit();
        versionEditor.putLong("VERSION_CODE", versionCode);
        versionEditor.commit();
        // shouldApplyDefaultConfigs returns false, so this block does not run.
        if (SdkConfig.shouldApplyDefaultConfigs()) {
          SdkLogger.log("UserX", "apply default configs");
          SdkPreferences.setRecordingEnabled(SdkConfig.isDefaultRecordingEnabled());
          boolean manualVideoRecordEnabled = SdkConfig.isManualVideoRecordEnabled();
          SharedPreferences.Editor configEditor = SdkPreferences.instance.prefs.edit();
          configEditor.putBoolean("MANUAL_VIDEO_RECORD_ENABLED", manualVideoRecordEnabled);
          configEditor.commit();
        }
        // A null application falls back to the one the tracker already holds.
        if (application == null) {
          application = UserXTracker.getApplication();
        }
        UserXTracker tracker = UserXTracker.instance;
        // The event sender and the screen capture each run on a new thread of their own, reading
        // the tracker's event and screen queues.
        EventSendTask eventSendTask = new EventSendTask(tracker.eventQueue);
        tracker.captureTask = new ScreenCaptureTask(tracker.screenQueue);
        new Thread(eventSendTask).start();
        new Thread(tracker.captureTask).start();
        application.registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
        Activity activity = SessionHolder.getCurrentActivity();
        UserXTracker.LifecycleCallbacks callbacks = tracker.lifecycleCallbacks;
        // Deliver the resume of an activity that was already shown before registration.
        if (!callbacks.activityResumed && activity != null) {
          // The activityResumed check keeps the callbacks from getting a second resume when one
          // has already arrived.
          callbacks.onActivityResumed(activity);
        }
        application.registerComponentCallbacks(new AppComponentCallbacks(tracker, application));
        UserXTracker.applicationRef = new WeakReference<>(application);
        // Startup and init work run on the shared AsyncTask pool, so they may finish after this
        // method returns.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new StartupTask(true));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new InitTask(key));
        return;
      }
    }
    Log.e("UserX", error);
  }
}
