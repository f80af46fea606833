package app.currency

import app.di.AppInjector
import kotlinx.coroutines.CoroutineScope
import saldo.utils.entities.Currency

/** Injects the currency picker's view model. */
fun AppInjector.inject(viewModel: CurrencySelectionViewModel) = injectCurrencySelectionViewModel(viewModel)

/** The selection loader in the call form the dialog uses; the scope it runs in is the launcher's. */
fun SaveCurrencySelection(viewModel: CurrencySelectionViewModel, initialSelection: Currency?, scope: CoroutineScope?) =
    SaveCurrencySelection(viewModel, initialSelection)
