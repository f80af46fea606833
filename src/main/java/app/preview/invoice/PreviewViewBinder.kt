/*
 * Wires the preview screen's controls: each of the four action-menu buttons calls the fragment's
 * invoice view model with "preview" as its argument, the back button navigates back, and the web
 * view gets a client.
 */
package app.preview.invoice

import databinding.FragmentInvoicePreviewBinding as PreviewViewBinding
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.base.editor.preview.invoice.PreviewInvoiceFragment

class PreviewViewBinder(val fragment: PreviewInvoiceFragment): (PreviewViewBinding) -> Unit {
    override fun invoke(binding: PreviewViewBinding) {
        binding.actionMenu.btnSend.setOnSafeClickListenerWithDefaults { fragment.invoiceViewModel.sendInvoice("preview") }

        binding.actionMenu.btnShare.setOnSafeClickListenerWithDefaults { fragment.invoiceViewModel.shareDocument("preview") }

        binding.actionMenu.btnMarkPaid.setOnSafeClickListenerWithDefaults { fragment.invoiceViewModel.markAsPaid("preview") }

        binding.actionMenu.btnPrint.setOnSafeClickListenerWithDefaults { fragment.invoiceViewModel.printInvoice("preview") }

        binding.btnBack.setOnSafeClickListenerWithDefaults { fragment.navigateBack(fragment) }

        // The client keeps this binder so it can reach the fragment for its dialog, and keeps the
        // binding so it can hide the loading view when a page finishes.
        binding.wvPreview.webViewClient = PreviewWebViewClient(this, binding)
    }
}
