package saldo.utils.lifecycle

/** The states a screen renders, under the name the discount editor gives them. */
typealias BaseViewState = viewstate.ViewState
