/*
 * Reads the available currencies and posts a CurrencyTextChanged message with the current
 * currency's code as its text.
 */
package app.report.chart

import kotlinx.coroutines.CoroutineScope
import com.mivotor.invoices.ui.main.report.ReportViewModel
import saldo.utils.entities.Currency

class LoadCurrenciesAction(
    private val viewModel: ReportViewModel,
) : suspend (CoroutineScope) -> Unit {

    suspend operator fun invoke() {
        // Collecting into a set drops duplicates, so two equal currencies count as one and the
        // message gets enabled false.
        val codes = mutableSetOf<Currency>().apply {
            addAll(viewModel.getCurrencies.getCurrencies())
        }
        viewModel.summaryState.postValue(
            ReportMessage.CurrencyTextChanged(
                codes.size > 1,
                viewModel.currentCurrency.code
            )
        )
    }

    override suspend fun invoke(scope: CoroutineScope) = invoke()
}
