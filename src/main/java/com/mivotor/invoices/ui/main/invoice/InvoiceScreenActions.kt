package com.mivotor.invoices.ui.main.invoice

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.invoice.actions.PrintDocumentAction
import app.ui.util.print

import androidx.core.widget.NestedScrollView
import app.attrs2.scrollToView
import app.invoice.actions.InvoiceAction
import app.invoice.actions.InvoiceArchiveAction
import saldo.invoice.app.R

/** Send in the action bar: emails the invoice to its client (signs in first when needed). */
class SendClickAction(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.viewModel.shareInvoice("data")
}

/** Share in the action bar: shares a link to the invoice. */
class ShareClickAction(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.viewModel.shareDocument("data")
}

/** Mark paid in the action bar: opens the payment sheet for the balance due. */
class MarkPaidClickAction(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.viewModel.markPaid("data")
}

/** More in the action bar: the screen answers SaveInvoiceDraft by opening the more-actions sheet. */
class MoreClickAction(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.events.value = InvoiceAction.SaveInvoiceDraft.instance
    }
}

/** "Archive" in the delete confirmation: archives the invoice being edited. */
class ArchiveConfirmListener(private val fragment: InvoiceFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        with(fragment.viewModel) { updateIfPresent(invoicePair.invoice, InvoiceArchiveAction(this)) }
    }
}

/** "Open" after a duplicate: loads the new copy in place of the current invoice. */
class OpenDuplicateListener(
    private val fragment: InvoiceFragment,
    private val event: InvoiceAction.OpenInvoice
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.loadInvoiceById(event.invoiceId, true)
        dialog.dismiss()
    }
}

/** Scrolls the editor so the given tutorial hint comes into view. */
open class ShowHintRunnable(private val fragment: InvoiceFragment, private val hintId: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<NestedScrollView>(R.id.nestedScrollView)
            ?.scrollToView(fragment.view?.findViewById(hintId))
    }
}

class ShowBusinessTutorialRunnable(fragment: InvoiceFragment) : ShowHintRunnable(fragment, R.id.tutorialHintBusiness)
class ShowClientTutorialRunnable(fragment: InvoiceFragment) : ShowHintRunnable(fragment, R.id.tutorialHintClient)
class ShowItemTutorialRunnable(fragment: InvoiceFragment) : ShowHintRunnable(fragment, R.id.tutorialHintItem)
class ShowInstructionsTutorialRunnable(fragment: InvoiceFragment) : ShowHintRunnable(fragment, R.id.tutorialHintInstructions)

/** Scrolls the editor back to its top, where the action bar hint points. */
open class ShowDocumentReadyTutorialRunnable(private val fragment: InvoiceFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<NestedScrollView>(R.id.nestedScrollView)?.smoothScrollTo(0, 0)
    }
}

class ShowActionBarTutorialRunnable(fragment: InvoiceFragment) : ShowDocumentReadyTutorialRunnable(fragment)


/**
 * Prints the invoice once its HTML has loaded in the off-screen web view; when the print job
 * finishes, a draft invoice is marked printed.
 */
class HtmlPreviewWebClient(
    private val webView: WebView,
    private val fragment: InvoiceFragment,
    private val event: InvoiceAction.ShowHtmlPreview
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.requireContext().print(webView, fragment.getString(R.string.text_invoice), PrintDocumentAction(fragment))
    }
}
