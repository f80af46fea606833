/*
 * Click handler that emits a NumberSubmitted event, carrying the view model's current invoiceNum,
 * through submitEvent.
 */
package invoice.editnumber

import android.view.View
import com.mivotor.invoices.ui.base.editor.number.EditNumberBottomDialog

class ConfirmNumberClickListener(private val dialog: EditNumberBottomDialog): (View) -> Unit {

    override fun invoke(v: View) {
        dialog.editNumberViewModel.run {
            submitEvent.setValue(NumberEditEvent.NumberSubmitted(invoiceNum))
        }
    }

}
