package ui.payments

import com.mivotor.invoices.data.entities.Payment

/**
 * Orders payments by the date they were made, earliest first.
 */
class PaymentDateComparator : Comparator<Payment> {
    override fun compare(first: Payment, second: Payment): Int = first.createdAt.compareTo(second.createdAt)
}
