/*
 * Event naming the empty-message resource and whether to offer an action.
 */
package app.items.list

import app.rx.events.UiEvent

sealed class ItemsUiEvent: UiEvent() {
	class EmptyMessageEvent(val messageRes:Int, val showAction:Boolean): ItemsUiEvent()
}
