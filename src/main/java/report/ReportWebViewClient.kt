package report

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.ui.util.print

/**
 * Client of the off-screen WebView a report's HTML is loaded into: once the page has finished
 * loading it is printed, under the report's name, through Android's print service, which offers
 * saving it as a PDF.
 */
class ReportWebViewClient(
    private val webView: WebView,
    private val fragment: Fragment,
    private val html: String,
    private val reportName: String,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.context?.print(webView, reportName)
    }
}
