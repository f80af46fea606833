/*
 * Events from the main screen: a choice among four pages, plus loading and locked flags carried as
 * booleans.
 */
package com.mivotor.invoices.ui.main

import app.rx.events.UiEvent

sealed class MainEvent : UiEvent() {

    enum class MainPage {
        Invoices,
        Estimates,
        Reports,
        More
    }

    class PageSelected(val page: MainPage) : MainEvent()

    class Loading(val loading: Boolean) : MainEvent()

    class Locked(val locked: Boolean) : MainEvent()

}
