/*
 * Starts the SDK from an API key. It initialises preferences and stores the key, loads the
 * advertising id, and sends an init request. It then hands a sync task to the sync manager's
 * executor and registers receivers for battery and connectivity broadcasts on the application.
 * Exceptions from any of these steps are logged under "init2" rather than thrown out of run().
 */
package userx.capture;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import executor.TaskExecutor;
import pro.userx.server.ServerApi;
import scheduler.SyncManager;
import tasks.SyncRunnable;

public final class InitTask implements Runnable {

    public final String apiKey;

    public InitTask(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void run() {
        try {
            String apiKey = this.apiKey;
            final Application application = SessionTracker.getApplication();
            SdkPreferences.init(application);
            SharedPreferences.Editor editor = SdkPreferences.instance.preferences.edit();
            editor.putString("API_KEY", apiKey);
            // commit() writes synchronously, blocking this thread until the key is stored, unlike
            // apply().
            editor.commit();

            SessionTracker.initAdvertisingId();
            // The init request has its own try, so a failed send still lets the sync task and the
            // receiver registration proceed.
            try {
                final ServerApi.RequestBuilder builder = new ServerApi.RequestBuilder(application)
                        .setInit(true);
                builder.build().send();
            } catch (Exception e) {
                SdkLogger.logException("SessionKit", e);
            }

            final SyncManager syncManager = SyncManager.get(application);
            SyncRunnable syncTask = new SyncRunnable(syncManager);
            ((TaskExecutor) syncManager.taskExecutor).executor.execute(syncTask);

            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            BatteryReceiver batteryReceiver = new BatteryReceiver();
            // Each run of this task registers fresh receiver instances on the application context.
            application.registerReceiver(batteryReceiver, batteryFilter);

            IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkChangeReceiver netReceiver = new NetworkChangeReceiver();
            application.registerReceiver(netReceiver, netFilter);
            Log.i("SessionKit", "End initialization");
        } catch (Exception e) {
            SdkLogger.logException("init2", e);
        }
    }
}
