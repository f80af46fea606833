// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no reachable registry
// serves. It keeps the in-app defaults the app sets from its XML resource (the
// <defaultsMap><entry><key/><value/></entry></defaultsMap> format) beneath the activated values. The
// template (key to string value) comes from the config server the `remoteconfig.url` setting names (the
// backend stand-in's /remoteconfig/, GET template): fetchAndActivate() fetches it at each call, activates
// it and answers true when it differs from the active values, false when nothing new came; a failed fetch
// fails the task. Without the setting there is no server and nothing new comes.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    /** The values of the last activated template. */
    private volatile Map<String, String> active = Collections.emptyMap();
    /** Fetches run off the caller's thread, as the real SDK's do. */
    private static final Executor FETCHES = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** Like the real one, this needs the default FirebaseApp to be initialized. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Fetches the server's template and activates it: true when that changed the active values. */
    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("remoteconfig.url");
        if (url == null) return Tasks.forResult(false);
        return Tasks.call(FETCHES, () -> {
            Map<String, String> fetched = fetch(url + "template");
            if (fetched.equals(active)) return false;
            active = fetched;
            return true;
        });
    }

    private static Map<String, String> fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            JSONObject template = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = template.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, template.getString(key));
            }
            return Collections.unmodifiableMap(values);
        } finally {
            conn.disconnect();
        }
    }

    /** The activated value, else the in-app default, else "" (the real SDK's static default). */
    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        Map<String, String> values = new HashMap<>(defaults);
        values.putAll(active);
        for (Map.Entry<String, String> e : values.entrySet()) {
            String value = e.getValue();
            all.put(e.getKey(), () -> value);
        }
        return all;
    }
}
