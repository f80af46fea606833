/*
 * On click, hands DueType.Days_7 to selectDueType on the view model held by the dialog.
 */
package due.editor

import android.view.View
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.ui.base.editor.due.EditDueBottomDialog

internal class Days7Click(private val dialog: EditDueBottomDialog) : ((View) -> Unit) {
    override fun invoke(view: View) = dialog.viewModel.selectDueType(DueType.Days_7)
}
