/*
 * RxJava mapping function that returns a new list of payment options sorted by
 * PaymentOptionsComparator. Equal options keep their input order.
 */
package app.sorting

import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.functions.Function

object SortedPaymentOptionsMapper : Function<List<PaymentOption>, List<PaymentOption>> {

    override fun apply(paymentOptions: List<PaymentOption>): List<PaymentOption> {
        return paymentOptions.sortedWith(PaymentOptionsComparator())
    }

}
