/*
 * Values for the screen's footer, header, button, summary and badge areas, sent as UI events
 * through the view model's MutableLiveData streams.
 */
package app.clients.select

import app.rx.events.UiEvent

internal sealed class ClientsFooterItem : UiEvent() {

    class VisibilityItem(val isVisible: Boolean) : ClientsFooterItem()
    class CountItem(val count: Int) : ClientsFooterItem()
    class SummaryItem(
        val isVisible: Boolean,
        val count: Int,
        val isEnabled: Boolean
    ) : ClientsFooterItem()

    class BadgeItem(val margin: Int) : ClientsFooterItem()
}
