/*
 * UI events for list state: a position, an index, a toggled count with its flag, and an on/off
 * flag.
 */
package app.clients

import app.rx.events.UiEvent

sealed class ListState : UiEvent() {
    class PositionState(val position: Int) : ListState()
    class IndexState(val index: Int) : ListState()
    class ToggleCount(val enabled: Boolean, val count: Int, val flagged: Boolean) : ListState()
    class FlagState(val active: Boolean) : ListState()
}
