/*
 * One-off actions the editor emits: nothing, a loaded payment, or a chosen creation time in
 * milliseconds.
 */
package app.payment.editor

import com.mivotor.invoices.data.entities.Payment

sealed class PaymentAction {

    object IdleAction : PaymentAction()
    class PaymentLoadedAction(val payment: Payment) : PaymentAction()
    class DateSelectedAction(val createdAt: Long) : PaymentAction()

}
