package app.rx.events

import viewstate.ViewState

/**
 * Base of the states and one-off events a view model publishes for its screen to render.
 */
abstract class UiEvent : ViewState
