package app.currency

import kotlinx.coroutines.CoroutineScope
import saldo.utils.entities.Currency

/** The selection loader in the call form the dialog uses; the scope it runs in is the launcher's. */
fun SaveCurrencySelection(viewModel: CurrencySelectionViewModel, initialSelection: Currency?, scope: CoroutineScope?) =
    SaveCurrencySelection(viewModel, initialSelection)
