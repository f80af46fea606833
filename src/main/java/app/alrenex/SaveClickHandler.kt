/*
 * Click callback that posts SaveTax with the dialog view model's tax, type and includesTax. It
 * needs currentTax and currentTaxType to be set already.
 */
package app.alrenex

import android.view.View
import com.mivotor.invoices.ui.base.editor.tax.EditTaxBottomDialog

class SaveClickHandler(private val dialog: EditTaxBottomDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        with(dialog.viewModel) {
            actions.value = AlreNexAction.SaveTax(currentTax, currentTaxType, includesTax)
        }
    }

}
