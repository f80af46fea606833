/*
 * One-shot screen events posted to the view model's event channel; some carry the saved option or
 * the current type for the receiver.
 */
package app.paymentoption

import com.mivotor.invoices.data.entities.PaymentOption

sealed class PaymentOptionEvent {
    class OptionSaved(val paymentOption: PaymentOption) : PaymentOptionEvent()
    object Finish : PaymentOptionEvent()
    object ConfirmDiscard : PaymentOptionEvent()
    class TypeSelected(val optionType: String) : PaymentOptionEvent()
    object Dismiss : PaymentOptionEvent()
}
