/*
 * Click callback that posts SetRateWarning(true) on the dialog view model's nameEvents, as
 * onTaxTypeClicked does.
 */
package app.alrenex

import android.view.View
import com.mivotor.invoices.ui.base.editor.tax.EditTaxBottomDialog

class RateClickHandler(private val dialog: EditTaxBottomDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.viewModel.nameEvents.value = AlreNexEvent.SetRateWarning(true)
    }

}
