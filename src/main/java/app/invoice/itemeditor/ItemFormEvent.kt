/*
 * Events the item form emits as UiEvents, each carrying one field's new value or a control's
 * enabled, visible or error state. Classes with two fields pair a value with a flag, as
 * PriceFlagSet does with a nullable Money and a Boolean. The companion's functions share names
 * with the classes they build and pass their own parameters on as named arguments, so callers can
 * state what each flag means.
 */
package app.invoice.itemeditor

import app.rx.events.UiEvent
import saldo.utils.entities.Money

sealed class ItemFormEvent : UiEvent() {

    class RateSet(val rate: Double) : ItemFormEvent()
    class PriceSet(val price: Money) : ItemFormEvent()
    class TotalSet(val amount: Money) : ItemFormEvent()
    class FlagsSet(val enabled: Boolean, val visible: Boolean) : ItemFormEvent()
    class EnabledSet(val flag: Boolean) : ItemFormEvent()
    class VisibleSet(val flag: Boolean) : ItemFormEvent()
    class TextSet(val text: String?) : ItemFormEvent()
    class AmountSet(val amount: Double?) : ItemFormEvent()
    class CountSet(val count: Int?) : ItemFormEvent()
    class ValueSet(val flag: Boolean) : ItemFormEvent()
    class HiddenSet(val flag: Boolean) : ItemFormEvent()

    class PriceFlagSet(val amount: Money?, val flag: Boolean) : ItemFormEvent()
    class AmountFlagSet(val amount: Double?, val flag: Boolean) : ItemFormEvent()
    class FlagSet(val flag: Boolean) : ItemFormEvent()
    class TextEntry(
            val text: String = "",
            ignored: Boolean = false,
            val flag: Boolean = false) : ItemFormEvent()

    class FlagIgnored(flag: Boolean) : ItemFormEvent()
    class EmptyEvent : ItemFormEvent()

    companion object {
        /** Done shows for a new item ([commitCloseState]); delete shows for an existing one. */
        fun FlagsSet(commitCloseState: Boolean, commitBackState: Boolean) =
            FlagsSet(enabled = commitCloseState, visible = commitBackState)

        /**
         * VisibleSet(visible = false) builds a VisibleSet whose flag is false.
         */
        fun VisibleSet(visible: Boolean) = VisibleSet(flag = visible)

        /**
         * Forwards enabled as flag; the amount may be null.
         */
        fun AmountFlagSet(amount: Double?, enabled: Boolean) = AmountFlagSet(amount = amount, flag = enabled)

        fun PriceFlagSet(price: Money?, enabled: Boolean) = PriceFlagSet(amount = price, flag = enabled)

        /** The title with its error mark shown or hidden. */
        fun TextEntry(showError: Boolean) = TextEntry(flag = showError)
    }

}
