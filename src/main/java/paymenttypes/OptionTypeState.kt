package paymenttypes

import app.rx.events.UiEvent

/**
 * Whether one payment option type is the one marked in the type picker.
 */
sealed class OptionTypeState : UiEvent() {
    class BankAccountState(val active: Boolean) : OptionTypeState()
    class CardState(val active: Boolean) : OptionTypeState()
    class CashState(val active: Boolean) : OptionTypeState()
    class CheckState(val active: Boolean) : OptionTypeState()
    class OtherState(val active: Boolean) : OptionTypeState()
    class PayPalState(val active: Boolean) : OptionTypeState()
}
