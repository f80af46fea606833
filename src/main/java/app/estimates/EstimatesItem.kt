/*
 * Header messages for the estimates screen: a plain label text or a resource-backed selection.
 */
package app.estimates

import app.rx.events.UiEvent

sealed class EstimatesItem : UiEvent() {
    class SelectionItem(val isEmpty: Boolean, val resourceId: Int, val additionalMessage: Boolean) : EstimatesItem()
    class TextItem(val text: String) : EstimatesItem()
}
