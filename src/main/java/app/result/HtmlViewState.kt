/*
 * UI event carrying an HTML string, with HtmlState as its only subtype.
 */
package app.result

import app.rx.events.UiEvent

sealed class HtmlViewState : UiEvent() {
    class HtmlState(val html: String): HtmlViewState()
}
