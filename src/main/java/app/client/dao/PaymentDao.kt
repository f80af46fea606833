/*
 * Abstract payment storage whose one concrete method applies a batch of changes, inserting every
 * added payment first, then removing every deleted one.
 */
package app.client.dao

import com.mivotor.invoices.data.db.entities.PaymentEntity

abstract class PaymentDao(value: Int) {

    abstract fun deletePaymentsOf(invoiceId: String): Int

    abstract fun insertPayment(paymentEntity: PaymentEntity): Long

    open fun applyPaymentChanges(
        add: List<PaymentEntity>,
        deleted: List<PaymentEntity>
    ) {
        add.forEach { insertPayment(it) }
        deleted.forEach { deletePayment(it) }
    }

    abstract fun deletePayment(data: PaymentEntity): Int
}
