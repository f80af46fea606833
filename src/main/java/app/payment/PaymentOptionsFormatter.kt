/*
 * Builds one text from payment options, skipping empty ones, sorting by order and separating
 * entries with blank lines.
 */
package app.payment

import android.content.Context
import com.mivotor.invoices.data.entities.PaymentOption

class PaymentOptionsFormatter(val context: Context) {


    fun formatOptions(paymentOptions: List<PaymentOption>?): String? {
        // Null or empty input gives null; a list of only empty options still gives an empty
        // string.
        if (paymentOptions.isNullOrEmpty()) return null
        return paymentOptions.filter { it.isNotEmpty() }.sortedWith(OrderComparator()).joinToString("\n\n") { it.toText(context) }
    }

    class OrderComparator : Comparator<PaymentOption> {
        override fun compare(p0: PaymentOption, p1: PaymentOption): Int {
            return compareValues(p0.order, p1.order)
        }
    }
}
