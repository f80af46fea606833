/*
 * Commands the tax editor's view model emits once: save the edited tax, or show or hide the rate
 * warning.
 */
package app.alrenex

import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType

sealed class AlreNexAction {

    class SaveTax(
        val tax: Tax,
        val taxType: TaxType,
        val includesTax: Boolean
    ) : AlreNexAction()

    /**
     * The view model sends true when the rate is over 100.
     */
    class ShowRateWarning(val warning: Boolean) : AlreNexAction()

}
