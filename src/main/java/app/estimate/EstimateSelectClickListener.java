/*
 * Dialog listener that loads the invoice named by a selection event into the estimate view model,
 * then closes the dialog.
 */
package app.estimate;

import android.content.DialogInterface;

import com.mivotor.invoices.ui.main.estimate.EstimateFragment;

public final class EstimateSelectClickListener implements DialogInterface.OnClickListener {
    public final EstimateEvent action;
    public final EstimateFragment fragment;

    public EstimateSelectClickListener(EstimateFragment fragment, EstimateEvent action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EstimateFragment ef = this.fragment;
        // The stored action must be an InvoiceSelected event, or this cast throws before the
        // dialog is dismissed.
        ef.getViewModel().loadEstimate(
            ((EstimateEvent.InvoiceSelected) this.action).getInvoiceId(),
            true
        );
        dialog.dismiss();
    }
}
