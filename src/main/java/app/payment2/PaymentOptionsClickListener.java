/*
 * Dialog button listener bound to a payment options fragment: a click closes the dialog and
 * returns the fragment's payment state to idle.
 */
package app.payment2;

import android.content.DialogInterface;

import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment;

public final class PaymentOptionsClickListener implements DialogInterface.OnClickListener {
    public final PaymentOptionsFragment fragment;

    public PaymentOptionsClickListener(PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        // reads the fragment's static field; the value is not used
        int marker = PaymentOptionsFragment.DEFAULT_FLAG;
        // Writes the shared IdleState singleton into the view model's state flow, replacing
        // whatever payment state was there.
        paymentOptionsFragment.getViewModel().getStateFlow().setValue(PaymentState.IdleState.INSTANCE);
    }
}
