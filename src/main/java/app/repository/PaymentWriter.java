/*
 * Saves a list of payments under one string key.
 */
package app.repository;

import com.mivotor.invoices.data.entities.Payment;

import java.util.List;

public interface PaymentWriter {
    void savePayments(String key, List<Payment> payments);
}
