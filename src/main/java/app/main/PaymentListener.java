/*
 * Callback pair for adding or removing a Payment.
 */
package app.main;

import com.mivotor.invoices.data.entities.Payment;

public interface PaymentListener {

    void onPaymentAdded(Payment payment);

    void onPaymentRemoved(Payment payment);
}
