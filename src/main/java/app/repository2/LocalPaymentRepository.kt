/*
 * Replaces every stored payment of one invoice: savePayments deletes the invoice's existing rows,
 * then passes the new list, each entry tagged with that invoiceId, to applyPaymentChanges with an
 * empty second list.
 */
package app.repository2

import app.repository.PaymentWriter
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.PaymentEntity
import com.mivotor.invoices.data.entities.Payment

class LocalPaymentRepository(db: Database) : PaymentWriter {


    override fun savePayments(invoiceId: String, payments: List<Payment>) {
        paymentDao.deletePaymentsOf(invoiceId)
        paymentDao.applyPaymentChanges(
            payments.map {
                it.toEntity(invoiceId)
            },
            emptyList()
        )
    }

    private fun Payment.toEntity(invoiceId: String) = PaymentEntity(
        id,
        invoiceId,
        amount,
        type,
        createdAt,
        updatedAt,
    )

    private val paymentDao = db.taxDao()
}
