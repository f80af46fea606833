package listeners

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.invoice.actions.DocumentAnalyticsLogger
import app.invoice.actions.InvoiceAction
import app.invoice.actions.InvoiceEditViewModel
import app.invoice.actions.SaveInvoiceHandler2
import com.mivotor.invoices.ui.main.invoice.more_action.MoreActionInvoiceBottomDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * "Duplicate" in the invoice's more-actions sheet. A duplicate is a new document, so it passes the
 * free-tier gate first: when allowed, the invoice is saved and copied (SaveInvoiceHandler2); when
 * refused, the screen opens the paywall.
 */
class DuplicateClickListener(private val dialog: MoreActionInvoiceBottomDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = ViewModelProvider(dialog.requireActivity())[InvoiceEditViewModel::class.java]
        viewModel.analyticsCore.sendEvent("document_duplicate_clicked", DocumentAnalyticsLogger)
        viewModel.subscriptionGate.isPremiumOrUnderLimit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { allowed, _ ->
                // A failed check counts as a refusal.
                if (allowed == true) {
                    viewModel.updateIfPresent(viewModel.invoicePair.invoice, SaveInvoiceHandler2(viewModel))
                } else {
                    viewModel.events.postValue(InvoiceAction.ShowPaywall.instance)
                }
            }
        // The sheet closes as soon as the check starts, not after its result.
        dialog.findNavController().popBackStack()
    }
}
