/*
 * Sealed set of UI events for this package; each subclass carries its own payload, and a when over
 * ScreenEvent can cover every case without an else.
 */
package app.payment2

import app.rx.events.UiEvent
import com.mivotor.invoices.data.entities.IntegrationState

sealed class ScreenEvent : UiEvent() {
    class OpenLink(val url: String?) : ScreenEvent()
    class NavigateTo(val target: String?) : ScreenEvent()
    class SetFlagAndText(val flag: Boolean, val text: String?) : ScreenEvent()
    /**
     * Leaving out the argument gives false.
     */
    class Dismiss(val isEnabled: Boolean = false) : ScreenEvent()
    class IntegrationStateChanged(integrationState: IntegrationState?) : ScreenEvent()
    class MessageWithFlag(val message: String?, val flag: Boolean = false) : ScreenEvent()
    class ShowError(val error: String?) : ScreenEvent()
    class ToggleCount(val enabled: Boolean, val count: Int) : ScreenEvent()
}
