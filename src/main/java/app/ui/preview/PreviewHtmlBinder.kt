/*
 * Loads the HTML carried by an HtmlViewState.HtmlState into the preview web view and sets its
 * scaling and zoom, while any other state leaves the web view untouched.
 */
package app.ui.preview

import app.result.HtmlViewState
import databinding.FragmentEstimatePreviewBinding

/** Renders the generated estimate HTML into the preview web view. */
internal class PreviewHtmlBinder(private val state: HtmlViewState) :
    (FragmentEstimatePreviewBinding) -> Unit {
    override fun invoke(binding: FragmentEstimatePreviewBinding) {
        if (state is HtmlViewState.HtmlState) {
            binding.wvPreview.run {
                // The asset base URL lets relative paths in the HTML resolve to files in the app's
                // assets folder.
                loadDataWithBaseURL(
                    "file:///android_asset/", state.html, "text/HTML", "UTF-8", null,
                )
                setInitialScale(100)
                with(settings) {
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
