package com.mivotor.invoices.ui.base.filter.currency

import app.currency.CurrencySelectionViewModel
import app.currency.SaveCurrencySelection
import app.rx.events.SingleEventLiveData

/** Loads the currencies and the selection on the IO dispatcher. */
fun CurrencySelectionViewModel.launchIo(task: SaveCurrencySelection) = launchIo { task() }

/** Publishes [value] as the one pending event. */
fun <T> SingleEventLiveData<T>.pending(value: T) = setValue(value)
