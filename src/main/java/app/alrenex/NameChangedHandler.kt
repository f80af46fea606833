/*
 * Text-change callback that writes the dialog's name field into the view model's tax. Blank text
 * is stored as null and other text is trimmed; only the new text is used.
 */
package app.alrenex

import com.mivotor.invoices.ui.base.editor.tax.EditTaxBottomDialog

class NameChangedHandler(private val dialog: EditTaxBottomDialog) : (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(textCharSequence: CharSequence?, start: Int, before: Int, count: Int) {
        dialog.viewModel.currentTax.name = textCharSequence.toString().run {
            if (isBlank()) null else trim()
        }
    }

}
