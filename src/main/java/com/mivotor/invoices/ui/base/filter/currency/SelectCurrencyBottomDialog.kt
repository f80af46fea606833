/*
 * Shows a bottom sheet that lists currencies and hands the chosen one back to the caller. On view
 * creation it binds a CurrencyAdapter to the list and passes the currency from the arguments (or
 * null) to viewModel.launchIo inside a SaveCurrencySelection. It then redraws the list whenever
 * currenciesData emits. A tapped row becomes a SelectedCurrency event, which handleEvents returns
 * through returnData.
 */
package com.mivotor.invoices.ui.base.filter.currency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.currency.CurrencyAdapter
import app.currency.CurrencyChoice
import app.currency.CurrencySelectionViewModel
import app.currency.SaveCurrencySelection
import livedata.observeLiveData
import saldo.invoice.app.R
import saldo.utils.entities.Currency

class SelectCurrencyBottomDialog : BaseBottomDialog() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    private val viewModel by viewModels<CurrencySelectionViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_select_currency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A picked currency is published as an event and handled in handleEvents
        val currencyAdapter = CurrencyAdapter { currency ->
            viewModel.events.pending(CurrencyChoice.SelectedCurrency(currency))
        }
        view.findViewById<RecyclerView>(R.id.rvCurrencies).apply {
            adapter = currencyAdapter
        }
        // Null when the dialog has no arguments or no currency under this key; it is passed on
        // unchanged, and the same key string is reused when the result goes back.
        val defaultCurrency = arguments?.getParcelable<Currency>("CurrencyEditor.CURRENCY_EXTRA")
        viewModel.launchIo(
            SaveCurrencySelection(
                viewModel,
                defaultCurrency,
                null
            )
        )

        // The pair carries the selected currency first and the full list second; clearing before
        // addAll makes each emission replace the rows instead of appending to them.
        observeLiveData(viewModel.currenciesData) {
            val selectedCurrency = it.first
            val currencies = it.second
            currencyAdapter.run {
                this.currencies.clear()
                this.currencies.addAll(currencies)
                this.selectedCurrency = selectedCurrency
                notifyDataSetChanged()
            }
        }

        observeLiveData(viewModel.events, ::handleEvents)
    }

    private fun handleEvents(event: CurrencyChoice) {
        when (event) {
            is CurrencyChoice.SelectedCurrency -> {
                // Only SelectedCurrency leads to a result; it goes back under the extra key it
                // arrived with, tagged with the request key, and other event types are ignored.
                returnData(
                    this,
                    "CurrencyEditor.CURRENCY_EXTRA",
                    event.currency,
                    "CurrencyEditor.KEY"
                )
            }
            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
