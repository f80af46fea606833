/*
 * Acts as a click callback that forwards any click to the fragment view model's edit handler,
 * whichever view was clicked.
 */
package app.company.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment

class EditCompanyClickListener(val fragment: EditDocumentCompanyFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.onEditClicked()
    }
}
