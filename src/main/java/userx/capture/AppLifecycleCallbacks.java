/*
 * Reacts to system memory-trim callbacks: once the trim level reaches the UI-hidden threshold, it
 * drops the captured data of the current screen and clears the last observed screen. After a 300
 * ms delay it saves the session, uploads pending data, sends the app icon if a preference flag
 * asks for it, and sends an activity and user request to the server. The other callbacks do
 * nothing.
 */
package userx.capture;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Handler;

import java.util.HashMap;

import pro.userx.server.ServerApi;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.ThirdPartyId;

public class AppLifecycleCallbacks implements ComponentCallbacks2 {
  public final Application application;
  public final SessionTracker sdk;

  public  AppLifecycleCallbacks(SessionTracker sdk, Application application) {
    this.sdk = sdk;
    this.application = application;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onLowMemory() {
  }

  @Override
  public void onTrimMemory(int level) {
    SdkLogger.logStatus("SessionKit", "onTrimMemory level: " + level);
    // Levels below TRIM_MEMORY_UI_HIDDEN return early; higher levels, such as background ones,
    // also pass this check.
    if (level < TRIM_MEMORY_UI_HIDDEN) {
      return;
    }

    final ActivityInfo current = SessionHolder.current;
    if (current != null) {
      current.data = null;
    }
    ScreenObserver.lastScreen = null;

    // upload collected data shortly after the UI got hidden
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        SdkLogger.logStatus("SessionKit", "initiated data upload");
        SessionTracker.saveSession();
        ServerApi.uploadData(true);
        if (SdkPreferences.instance.preferences.getBoolean("NEED_TO_UPLOAD_APP_ICON", false)) {
          try {
            new ServerApi.RequestBuilder(application).setUploadAppIcon(true).build().send();
          } catch (Exception e) {
            SdkLogger.logException("SessionKit", e);
          }
        }
        ActivityRequest currentActivity = SessionTracker.currentActivity;
        // With no current activity, an empty id is sent.
        String activityId = currentActivity == null ? "" : currentActivity.getUniqueId();
        String userId = SessionTracker.userId;
        HashMap<ThirdPartyId, String> thirdPartyIds = SessionTracker.thirdPartyIds;
        // Each send has its own try, so a failed icon request does not stop this request.
        try {
          new ServerApi.RequestBuilder(application).setActivityId(activityId).setUserId(userId)
                  .setThirdPartyIds(thirdPartyIds).build().send();
        } catch (Exception e) {
          SdkLogger.logException("SessionKit", e);
        }
      }
    }, 300);
  }
}
