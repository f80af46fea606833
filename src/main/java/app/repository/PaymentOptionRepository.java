/*
 * Payment option storage: Single for saving and listing, plus a synchronous cached list, a
 * presence check and replacement of the whole list.
 */
package app.repository;

import com.mivotor.invoices.data.entities.PaymentOption;

import java.util.List;

import io.reactivex.Single;

public interface PaymentOptionRepository {
    Single<PaymentOption> savePaymentOption(PaymentOption paymentOption);

    List<PaymentOption> getCachedPaymentOptions();

    Single<List<PaymentOption>> getAllPaymentOptions();

    boolean hasPaymentOptions();

    Single<List<PaymentOption>> getPaymentOptionsPage(int pageIndex);

    void replacePaymentOptions(List<PaymentOption> list);
}
