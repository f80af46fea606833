/*
 * Loads an HTML view state into the preview web view; states other than HtmlState are ignored.
 */
package app.preview.invoice

import databinding.FragmentInvoicePreviewBinding as PreviewViewBinding
import app.result.HtmlViewState

class WebViewContentLoader(
    val state: HtmlViewState
) : (PreviewViewBinding) -> Unit {
    override fun invoke(binding: PreviewViewBinding) {
        when (val s = state) {
            is HtmlViewState.HtmlState -> {
                binding.wvPreview.run {
                    // With the asset folder as the base URL, relative links in the HTML resolve to
                    // the app's bundled assets.
                    val base = "file:///android_asset/"
                    loadDataWithBaseURL(base, s.html, "text/HTML", "UTF-8", null)
                    setInitialScale(100)
                    settings.apply {
                        // Overview mode with a wide viewport fits the page to the screen width;
                        // zoom works by gesture while the on-screen controls stay hidden.
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        setSupportZoom(true)
                        builtInZoomControls = true
                        displayZoomControls = false
                    }
                }
            }
        }
    }
}
