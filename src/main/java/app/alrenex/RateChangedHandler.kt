/*
 * Callback that stores a new rate on the dialog's tax and posts ShowRateWarning, which is true
 * only when the rate is over 100.
 */
package app.alrenex

import com.mivotor.invoices.ui.base.editor.tax.EditTaxBottomDialog

class RateChangedHandler(private val dialog: EditTaxBottomDialog) : (Double) -> Unit {

    override fun invoke(rate: Double) {
        with(dialog.viewModel) {
            currentTax.rate = rate
            actions.value = AlreNexAction.ShowRateWarning(currentTax.rate > 100.0)
        }
    }

}
