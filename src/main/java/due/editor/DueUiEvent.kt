/*
 * UiEvent subtypes that each carry only an enabled flag; a receiver tells which option is being
 * switched by the subtype alone, since none holds an id.
 */
package due.editor

import app.rx.events.UiEvent

internal sealed class DueUiEvent : UiEvent() {
    class AutoSendEnabledEvent(internal val enabled: Boolean) : DueUiEvent()
    class PartialPaymentEnabledEvent(internal val enabled: Boolean) : DueUiEvent()
    class ShowDueDatesEvent(internal val enabled: Boolean) : DueUiEvent()
    class LateFeeEnabledEvent(internal val enabled: Boolean) : DueUiEvent()
    class ReminderEnabledEvent(internal val enabled: Boolean) : DueUiEvent()
}
