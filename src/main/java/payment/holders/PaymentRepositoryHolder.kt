package payment.holders

import app.repository.PaymentWriter
import com.mivotor.invoices.data.entities.Payment
import io.reactivex.Single

/**
 * Holds a PaymentWriter and adds no behaviour of its own.
 */
class PaymentRepositoryHolder(
    val paymentRepository: PaymentWriter
) {
    /** Writes [payments] as the whole payment list of [invoiceId] when subscribed. */
    operator fun invoke(invoiceId: String, payments: List<Payment>): Single<Unit> =
        Single.fromCallable { paymentRepository.savePayments(invoiceId, payments) }
}
