/*
 * View click handler whose only action is calling onCloseClicked on the fragment's view model.
 */
package app.invoice.itemeditor

import android.view.View
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class ConfirmClickListener(val fragment: EditDocumentItemFragment) : (View) -> Unit {
    override operator fun invoke(it: View) = fragment.viewModel.onCloseClicked()
}
