/*
 * Closed set of payment states. Singletons cover idle, loading, done and saved, and classes carry
 * an optional message, a flag, an optional integration state or a payment option, so a when over
 * PaymentState can be exhaustive.
 */
package app.payment2

import com.mivotor.invoices.data.entities.IntegrationState
import com.mivotor.invoices.data.entities.PaymentOption

sealed class PaymentState {
    object IdleState : PaymentState()

    object LoadingState : PaymentState()

    class PaymentOptionState : PaymentState() {
        val paymentOption: PaymentOption? = null
    }

    object DoneState : PaymentState()

    class MessageState(val message: String? = null) : PaymentState()

    class FlagState(val flag: Boolean) : PaymentState()

    object SavedState : PaymentState()

    class IntegrationChangeState(val state: IntegrationState? = null) : PaymentState()

    class IntegrationState2(val state: IntegrationState? = null) : PaymentState()
}
