/*
 * Prints the estimate screen's WebView once a page in it finishes loading. The print job is titled
 * with the app name and a listener bound to the fragment.
 */
package app.estimate;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.util.UiExtensionsKt;

import com.mivotor.invoices.ui.main.estimate.EstimateFragment;

import saldo.invoice.app.R;

public final class EstimateWebViewClient extends WebViewClient {
    public final WebView webView;
    public final EstimateFragment fragment;

    // Prints the document once the page has finished loading.
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        EstimateFragment estimateFragment = this.fragment;
        // The WebView stored at construction is the one printed, not the callback's parameter.
        WebView wv = this.webView;

        // The job title is this string followed by " Document".
        String str = estimateFragment.getString(R.string.app_name);

        UiExtensionsKt.print(
            estimateFragment.requireContext(),
            wv,
            str + " Document",
            new PrintedEventListener(estimateFragment)
        );
    }

    public EstimateWebViewClient(WebView webView, EstimateFragment fragment, EstimateEvent action) {
        this.webView = webView;
        this.fragment = fragment;
    }
}
