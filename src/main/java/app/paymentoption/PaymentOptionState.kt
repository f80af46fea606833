/*
 * Form render states; the view model posts each kind to its own live stream, so the view can
 * redraw one part independently.
 */
package app.paymentoption

import app.rx.events.UiEvent

sealed class PaymentOptionState : UiEvent() {
    class SaveEnabledState(val enabled: Boolean) : PaymentOptionState()
    class TitleState(val name: String?) : PaymentOptionState()
    class TypeLabelState(val label: String?) : PaymentOptionState()
    class FormState(
        val payload: String?,
        val hint: String?,
        val detailsEnabled: Boolean
    ) : PaymentOptionState()
}
