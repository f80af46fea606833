/*
 * Called as a function on the fragment's view binding, it attaches all four action menu handlers,
 * the back handler and a new web view client in one pass. Every menu button forwards its click to
 * the fragment's editor view model, tagged with the same "preview" label.
 */
package app.ui.preview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.base.editor.preview.estimate.PreviewEstimateFragment
import databinding.FragmentEstimatePreviewBinding

/** Wires the action menu and back buttons, and hides the loading view once the preview page has loaded. */
internal class PreviewActionBinder(private val fragment: PreviewEstimateFragment) :
    (FragmentEstimatePreviewBinding) -> Unit {
    override fun invoke(binding: FragmentEstimatePreviewBinding) {
        binding.actionMenu.btnSend.setOnSafeClickListenerWithDefaults {
            fragment.editorViewModel.onSendClick("preview")
        }
        binding.actionMenu.btnShare.setOnSafeClickListenerWithDefaults {
            fragment.editorViewModel.onShareClick("preview")
        }
        binding.actionMenu.btnMakeInvoice.setOnSafeClickListenerWithDefaults {
            fragment.editorViewModel.onMakeInvoiceClick("preview")
        }
        binding.actionMenu.btnPrint.setOnSafeClickListenerWithDefaults {
            fragment.editorViewModel.onPrintClick("preview")
        }
        binding.btnBack.setOnSafeClickListenerWithDefaults { fragment.navigateBack(fragment) }
        // Assigning a new client replaces any client set earlier on this web view, and the loading
        // view stays visible until this client's onPageFinished runs.
        binding.wvPreview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, s: String?) {
                super.onPageFinished(view, s)
                binding.loadingView.visibility = View.GONE
            }
        }
    }
}
