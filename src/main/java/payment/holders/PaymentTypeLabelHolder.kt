/*
 * Wraps a PaymentTypeLabeler in a single field named getPaymentTypeLabel.
 */
package payment.holders

import app.payment.PaymentTypeLabeler

class PaymentTypeLabelHolder(
    val getPaymentTypeLabel: PaymentTypeLabeler
)
