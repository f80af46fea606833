/*
 * Passes DueType.On_receipt to the dialog view model's selectDueType whenever the bound view is
 * clicked.
 */
package due.editor

import android.view.View
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.ui.base.editor.due.EditDueBottomDialog

internal class OnReceiptClick(private val dialog: EditDueBottomDialog) : ((View) -> Unit) {
    override fun invoke(view: View) = dialog.viewModel.selectDueType(DueType.On_receipt)
}
