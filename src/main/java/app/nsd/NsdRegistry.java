/*
 * Keeps a static map from a name hash to a service discovery registration listener.
 * stopServiceRegistration unregisters that listener with the system NsdManager and drops the map
 * entry. The class also checks whether a set of flags contains Enabled, and builds a JSON string
 * of the device and model names.
 */
package app.nsd;

import android.net.nsd.NsdManager;
import android.os.Build;

import com.facebook.c_2;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import q4.n_2;

import y4.u_2;

public class NsdRegistry {

  public static HashMap<String, NsdManager.RegistrationListener> listenersByName = new HashMap<>();

  /**
   * A name with no map entry, or one already removed, does nothing because the lookup returns
   * null.
   */
  public static void stopServiceRegistration(String facebookNameHash) {
    NsdManager.RegistrationListener listener = listenersByName.get(facebookNameHash);

    if (listener != null) {
      HashSet<c_2> flags = n_2.a;
      u_2.d();
      NsdManager mNsdManager = (NsdManager) n_2.i.getSystemService("servicediscovery");
      try {
        mNsdManager.unregisterService(listener);
      } catch (IllegalArgumentException ex) {
        HashSet<c_2> ignoredFlags = n_2.a;
      }
      listenersByName.remove(facebookNameHash);
    }
  }

  public static boolean isSdkEnabled() {
    HashSet<c_2> flags = n_2.a;
    u_2.d();
    return com.facebook.internal.b_2.b(n_2.c).c.contains(com.facebook.internal.c_2.Enabled);
  }

  /**
   * Returns, for example, {"device":"x","model":"y"}. If a put fails, whatever was added before it
   * is returned.
   */
  public static String getDeviceInfoJson() {
    JSONObject deviceInfo = new JSONObject();
    try {
      deviceInfo.put("device", android.os.Build.DEVICE);
      deviceInfo.put("model", android.os.Build.MODEL);
    } catch (JSONException exception) {
      // Swallow exception.
    }
    return deviceInfo.toString();
  }
}
