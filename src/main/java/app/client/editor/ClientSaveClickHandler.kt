/*
 * Click callback that triggers the view model's save action, whichever view was tapped.
 */
package app.client.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment

class ClientSaveClickHandler(private val fragment: EditDocumentClientFragment) : (View) -> Unit {

    override fun invoke(clickView: View) =
        fragment.viewModel.onSaveClicked()

}
