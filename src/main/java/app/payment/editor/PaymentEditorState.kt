/*
 * UI state updates the editor pushes to its views: a title resource, a checked flag, an optional
 * type label, a formatted date, or an amount.
 */
package app.payment.editor

import app.rx.events.UiEvent
import saldo.utils.entities.Money

sealed class PaymentEditorState : UiEvent() {

    class TitleResourceUpdate(val resId: Int) : PaymentEditorState()

    class CheckedUpdate(val checked: Boolean) : PaymentEditorState()

    class TypeLabelUpdate(val text: String?) : PaymentEditorState()

    class DateUpdate(val date: String) : PaymentEditorState()

    class AmountUpdate(val amount: Money) : PaymentEditorState()

}
