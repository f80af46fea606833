/*
 * Web view client for the invoice preview. It intercepts links whose URL starts with https and
 * shows a dialog in the fragment's host context instead. It also hides the loading view once a
 * page finishes.
 */
package app.preview.invoice

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import databinding.FragmentInvoicePreviewBinding as PreviewViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import saldo.invoice.app.R

class PreviewWebViewClient(
    val binder: PreviewViewBinder,
    val bindings: PreviewViewBinding
) : WebViewClient() {
    // https links are not followed; an explanation dialog is shown instead.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val originUrl = request?.url?.toString()
        // A null request or URL counts as not https, so the default handling decides.
        val urlStartsWithHttps = originUrl?.startsWith("https") ?: false
        return if (urlStartsWithHttps) {
                MaterialAlertDialogBuilder(binder.fragment.hostContext(), R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_online_payments_button_explanation)
                    .setPositiveButton(R.string.text_okay, NoOpUnitCallback.instance)
                    .show()
                // Returning true tells the web view the load was handled, so it does not navigate.
                true
        } else super.shouldOverrideUrlLoading(view, request)
    }
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        bindings.loadingView.visibility = View.GONE
    }
}
