/*
 * On a connectivity broadcast, reads the active network's type name and stores it as the
 * USERX_NETWORK_TYPE parameter, but only when a session is current and activity info is available.
 */
package userx.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pro.userx.server.model.request.NetworkType;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (SessionHolder.current() != null) {
                // With no active network, null is passed to fromValue instead of a type name.
                NetworkType infoType = NetworkType.fromValue(info == null ? null : info.getTypeName());
                if (EventTracker.hasActivityInfo()) {
                    EventTracker.instance.addParams("USERX_NETWORK_TYPE", "value", infoType.toString());
                }
            }
        }
    }
}
