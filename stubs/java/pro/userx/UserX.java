/*
 * Stand-in for the entry class of the UserX session-recording SDK (pro.userx.UserX). The SDK is
 * served by no reachable registry and records to its maker's server, which can't be had here, so
 * this stand-in keeps the key it is started with and records nothing.
 */
package pro.userx;

import android.webkit.WebView;

public final class UserX {
    private static String key;

    private UserX() {
    }

    /** Starts the recorder with the app's key. */
    public static void init(String apiKey) {
        key = apiKey;
    }

    /** Names the web view whose content the recorder would capture. */
    public static void setWebView(WebView webView) {
    }
}
