/*
 * Runnable that checks a WebView's page state and signals PageLoadState.ready. If the URL differs
 * from the previous run, PageLoadState.cache is cleared before the new URL is recorded. When
 * PageLoadState.enabled is set, a page at progress 100 drops its view reference and is tracked,
 * while a loading page is registered with addViewRef; when it is not set, the page is tracked at
 * once.
 */
package userx.capture;

import android.webkit.WebView;

public final class PageLoadChecker implements Runnable {
    public final WebView webView;

    public PageLoadChecker(WebView webView) {
        this.webView = webView;
    }

    public void run() {
        try {
            if (this.webView != null) {
                if (!NameGenerator.areEqual(this.webView.getUrl(), PageLoadState.lastUrl)) {
                    PageLoadState.cache.clear();
                }
                PageLoadState.lastUrl = this.webView.getUrl();
                if (PageLoadState.enabled.get()) {
                    if (this.webView.getProgress() >= 100) {
                        SdkTracker.instance.removeViewRef(this.webView);
                        PageLoadState.reset();
                        PageLoadState.track(this.webView);
                        return;
                    }
                    SdkTracker.instance.addViewRef(this.webView);
                } else {
                    PageLoadState.reset();
                    PageLoadState.track(this.webView);
                    return;
                }
            }
            // Reached for a null view or a still-loading page; the tracking paths return first,
            // and any throwable counts down too.
            PageLoadState.ready.countDown();
        } catch (Throwable th) {
            PageLoadState.ready.countDown();
        }
    }
}
