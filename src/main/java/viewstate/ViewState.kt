package viewstate

/** A state that a screen renders; observeViewState hands each one to the screen's body. */
interface ViewState
