package app.paymentinstructions

import android.view.View
import com.mivotor.invoices.ui.base.editor.payment_instructions.PaymentInstructionsBottomDialog

/** Notifies the invoice editor and closes the dialog. */
class DismissDialogLambda(val dialog: PaymentInstructionsBottomDialog) : Function1<View, Unit> {
    override fun invoke(v: View) {
        dialog.invoiceEditor.onInvoiceCleared()
        // Allows the dismissal even after the host's instance state was saved.
        dialog.dismissAllowingStateLoss()
    }

}
