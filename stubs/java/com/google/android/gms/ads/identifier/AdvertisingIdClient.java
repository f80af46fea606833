/*
 * Stand-in for Google Play services' advertising id client
 * (com.google.android.gms:play-services-ads-identifier, AdvertisingIdClient). The real client asks
 * the Google Play services app on the device for the user's advertising id, and there is no such
 * app here. This stand-in keeps the device's advertising id itself: a random UUID made the first
 * time it is asked for and kept in a private preferences file of the app, so the id stays the
 * same on this device until the app's data is cleared. Ad tracking is not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFERENCES = "com.google.android.gms.ads.identifier";
    private static final String KEY_ID = "adid";

    /** The device's advertising id; made and stored on the first call. Blocking, as the real one is. */
    public static Info getAdvertisingIdInfo(Context context) {
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ID, id).commit();
            }
            return new Info(id, false);
        }
    }

    /** The advertising id and whether the user limited ad tracking. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
