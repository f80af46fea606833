/*
 * Click handler that forwards any view click to the editor view model's onCloseClicked.
 */
package app.invoice.itemeditor

import android.view.View
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment

class ClearClickListener(val fragment : EditDocumentItemFragment) : (View) -> Unit {

    override operator fun invoke(it: View) =
            fragment.viewModel.onCloseClicked()
}
