// Stand-in for the UserX session-recording SDK's entry point (pro.userx.UserX), which no reachable
// registry serves. Starting it and handing it a web view record nothing.
package pro.userx;

import android.webkit.WebView;

public final class UserX {
    private UserX() {}

    public static void init(String apiKey) {}

    public static void setWebView(WebView webView) {}
}
