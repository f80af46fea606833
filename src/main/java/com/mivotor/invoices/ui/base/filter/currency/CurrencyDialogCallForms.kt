package com.mivotor.invoices.ui.base.filter.currency

import androidx.fragment.app.Fragment
import app.currency.CurrencySelectionViewModel
import app.currency.SaveCurrencySelection
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.ui.base.BaseBottomDialog

/** Loads the currencies and the selection on the IO dispatcher. */
fun CurrencySelectionViewModel.launchIo(task: SaveCurrencySelection) = launchIo { task() }

/** Publishes [value] as the one pending event. */
fun <T> SingleEventLiveData<T>.pending(value: T) = setValue(value)

/** Hands [value] under [key] back to the screen below [fragment] and closes it. */
fun BaseBottomDialog.returnData(fragment: Fragment, key: String, value: Any?, receiverKey: String) =
    fragment.returnData(key, value, receiverKey)
