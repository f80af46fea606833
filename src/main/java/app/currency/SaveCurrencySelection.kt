/*
 * Loads the starting currency and the full list, then publishes both as one pair under the
 * currenciesData key.
 */
package app.currency

import saldo.utils.entities.Currency

class SaveCurrencySelection(
    private val viewModel: CurrencySelectionViewModel,
    private val initialSelection: Currency?
) {

    suspend operator fun invoke() {
        // A null initialSelection falls back to the provider's currency.
        val selection = initialSelection ?: viewModel.getCurrency.getCurrency()
        val currencies = viewModel.getCurrencies.getCurrencies()

        viewModel.launchMain {
            viewModel.savedStateHandle["currenciesData"] = Pair(selection, currencies)
        }
    }
}
