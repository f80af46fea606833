/*
 * Shows an invoice as an HTML preview in a web view and turns invoice actions into screen
 * behaviour. Each invoice emitted by the activity-scoped InvoiceViewModel is passed to
 * PreviewViewModel.loadHtmlPreview. The resulting view states go to WebViewContentLoader, and
 * error states go to ErrorDialogBinder. InvoiceViewModel action events become navigation,
 * printing, dialogs, a share intent or payment editing. Client, payment and auth-loading callbacks
 * are forwarded back to InvoiceViewModel, so invoice changes flow through that shared model rather
 * than this fragment.
 */
package com.mivotor.invoices.ui.base.editor.preview.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.auth.AuthLoadingCallback
import app.ui.auth.setupAuthCallback
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.base.editor.preview.PreviewEvent
import app.result.ViewState
import app.result.HtmlViewState
import app.preview.invoice.EditorCallbackInvoker
import app.preview.invoice.ErrorDialogBinder
import app.preview.invoice.PreviewViewBinder
import app.preview.invoice.PreviewViewModel
import app.preview.invoice.WebViewContentLoader
import app.invoice.actions.InvoiceAction as Event
import com.mivotor.invoices.ui.main.invoice.InvoiceViewModel
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks
import com.mivotor.invoices.ui.main.setupPaymentEditorCallbacks
import databinding.FragmentInvoicePreviewBinding
import app.support.SystemAlertDialogBuilder
import livedata.observeLiveData
import livedata.observeLiveData as observeStates
import app.main.ClientListener
import app.main.PaymentListener
import saldo.invoice.app.R
import app.ui.util.setVisible

class PreviewInvoiceFragment : BindingBaseFragment<FragmentInvoicePreviewBinding>(),
    ClientListener,
    PaymentListener,

    AuthLoadingCallback {

    /**
     * Scoped to this fragment and built through viewModelFactory, so the HTML preview state lives
     * only as long as this fragment.
     */
    private val previewViewModel by viewModels<PreviewViewModel> { viewModelFactory }

    /**
     * Obtained with activityViewModels, so the same instance is shared with other fragments of the
     * hosting activity.
     */
    val invoiceViewModel by activityViewModels<InvoiceViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentInvoicePreviewBinding.inflate(inflater).also(attachViews).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(previewViewModel) {

            observeStates(viewState, this@PreviewInvoiceFragment::updatePreviewUI)

            observeLiveData(errorStates, this@PreviewInvoiceFragment::handlePreviewEvent)
        }

        with(invoiceViewModel) {

            observeLiveData(events, this@PreviewInvoiceFragment::handleActionEvent)

            // Every invoice emission starts a fresh HTML load, so the preview is rebuilt whenever
            // the shared invoice changes.
            observeLiveData(invoice, this@PreviewInvoiceFragment::handleInvoice)
        }

        dispatch(PreviewViewBinder(this))

        setupClientEditorCallbacks(this)
        // Registers this fragment as the target of client and payment editor results, which arrive
        // through the listener overrides below.
        setupPaymentEditorCallbacks(this)

        // The fragment implements AuthLoadingCallback, so auth loading changes reach
        // onLoadingChanged.
        setupAuthCallback()
    }

    private fun updatePreviewUI(state: HtmlViewState) {
        dispatch(WebViewContentLoader(state))
    }

    private fun handlePreviewEvent(event: PreviewEvent) {
        dispatch(ErrorDialogBinder(this, event))
    }

    private fun handleActionEvent(event: Event) {
        when (event) {
            is Event.ClearInvoiceDraft -> {
                val bundle = Bundle()
                // The "place" argument tells the login navigation that it was opened from the
                // invoice preview.
                bundle.putString("place", "preview_invoice")
                navigate(this, R.id.action_global_login_navigation, bundle)
            }

            is Event.ShowHtmlPreview -> {
                // Printing happens only while the binding and its web view exist; if the view is
                // gone, the event is silently dropped.
                binding?.wvPreview?.also { webView ->
                    requireContext().printWebViewWithDefaults(webView,
                        getString(R.string.app_name) + " Document")
                }
            }

            is Event.SetInvoiceLocked -> {
                // The loading overlay stays visible for as long as the invoice is reported locked.
                binding?.loadingView?.setVisible(event.locked)
            }

            is Event.ShowActionMessage -> {
                val builder = SystemAlertDialogBuilder(requireContext())
                builder.setIcon(event.iconRes, event.titleRes)
                builder.setMessageText(event.text)
                // The confirming button runs EditorCallbackInvoker for this event, while the
                // cancel button does nothing. Both dialogs here set cancelEnabled to false.
                builder.setButton1(event.buttonText, EditorCallbackInvoker(event))
                builder.setButton2(R.string.text_cancel) { }
                builder.cancelEnabled = false
                val dialog = builder.build()
                dialog.show(childFragmentManager, "system_dialog")
            }

            is Event.ShowMessage -> {
                val builder = SystemAlertDialogBuilder(requireContext())
                builder.setIcon(event.iconRes, event.titleRes)
                builder.setMessageText(event.text)
                builder.setButton1(event.buttonText) { }
                builder.cancelEnabled = false
                builder.build()
                    .show(childFragmentManager, "system_dialog")
            }

            is Event.SendInvoiceToClient -> {
                val bundle = Bundle()
                // These extra keys are plain strings, so they must match the keys the client
                // editor reads. The document type is passed as 1, and includeCopy decides the
                // email focus flag.
                bundle.putParcelable("ClientEditor.DOCUMENT_CLIENT_EXTRA", event.client)
                bundle.putInt("Editor.DOC_TYPE_EXTRA", 1)
                bundle.putBoolean("ClientEditor.FOCUS_ON_EMAIL_FLAG", event.includeCopy)

                findNavController().navigate(R.id.action_global_edit_client, bundle)
            }

            is Event.SendInvoiceReminder -> {
                navigate(this, R.id.action_global_clientList)
            }

            is Event.ShowPaymentConfirmation -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // The shared plain-text body is formatted from the invoice number, amount, date
                // and link. The chooser title uses the number and note.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                    requireContext().getString(R.string.text_share_invoice_content,
                        event.number, event.amount, event.date, event.link))
                sendIntent.type = "text/plain"

                startActivity(Intent.createChooser(sendIntent,
                    getString(R.string.text_share_invoice, event.number, event.note)))
            }

            is Event.RecordPayment -> {
                Bundle().apply {
                    putParcelable("Editor.PAYMENT_EXTRA", event.payment)
                    // The balance-due extra is added only when amount is non-null, so the payment
                    // editor can receive a bundle without it.
                    event.amount?.also { moneyValue ->
                        putParcelable("Editor.BALANCE_DUE_EXTRA", moneyValue)
                    }

                    // Inside apply, this is the bundle, so the fragment must be named with a
                    // label.
                    navigate(this@PreviewInvoiceFragment,
                        R.id.action_previewInvoiceFragment_to_editPaymentBottomDialog,
                        this)
                }
            }

            else -> Unit
        }
    }

    private fun handleInvoice(invoice: Invoice) {
        // Only requests the load; the result comes back through viewState to updatePreviewUI.
        previewViewModel.loadHtmlPreview(invoice)
    }

    override fun onLoadingChanged(loading: Boolean) {
        // Auth loading state is delegated to the invoice model rather than shown here.
        invoiceViewModel.onLoadingChanged(loading)
    }

    fun onEmptyAction() {
    }

    override fun onClientSelected(client: Client) {
        // Client selections from the editor are applied to the shared invoice through the activity
        // model.
        invoiceViewModel.attachClient(client)
    }

    override fun onDocumentClientSelected(client: DocumentClient) {
        invoiceViewModel.setDocumentClient(client)
    }

    override fun onClientCleared() {
        invoiceViewModel.detachClient()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPaymentAdded(payment: Payment) {
        // Payments added or removed in the editor are saved on the shared model, which then emits
        // a new invoice and thus a new preview.
        invoiceViewModel.savePayment(payment)
    }

    override fun onPaymentRemoved(payment: Payment) {
        invoiceViewModel.removePayment(payment)
    }

    companion object {

        const val NONE: Int = 0
    }
}
