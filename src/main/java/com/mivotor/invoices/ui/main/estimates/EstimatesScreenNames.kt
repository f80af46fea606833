package com.mivotor.invoices.ui.main.estimates

import app.di.AppInjector
import app.estimates.EstimatesAdapter
import app.main.MainViewModel
import app.main.NavEvent
import app.rx.events.SingleEventLiveData

/** Names the estimates screen uses for the list's classes. */
typealias EstimatesPagingDataAdapter = EstimatesAdapter

/** Holds the screen for its click listeners. */
class EstimatesFragmentRef(val fragment: EstimatesFragment)

/** The main screen's navigation events. */
val MainViewModel.events: SingleEventLiveData<NavEvent> get() = actions

fun AppInjector.inject(fragment: EstimatesFragment) = injectEstimatesFragment(fragment)

/** Whether the app shows its dark theme. */
val android.content.Context.isDarkTheme: Boolean get() = app.ui.util.isDarkTheme(this)
