/*
 * Callback that passes a picked type to the view model's setTaxType, which also clears the warning
 * and refreshes the price label.
 */
package app.alrenex

import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.ui.base.editor.tax.EditTaxBottomDialog

class TaxTypeSelectedHandler(private val dialog: EditTaxBottomDialog) : (TaxType) -> Unit {

    override fun invoke(taxType: TaxType) {
        dialog.viewModel.setTaxType(taxType)
    }

}
