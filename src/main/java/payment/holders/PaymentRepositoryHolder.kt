package payment.holders

import app.repository.PaymentWriter

/**
 * Holds a PaymentWriter and adds no behaviour of its own.
 */
class PaymentRepositoryHolder(
    val paymentRepository: PaymentWriter
)
