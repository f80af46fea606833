/*
 * Click handler that posts a ClientIndexEvent carrying the view model's doc type to the events
 * LiveData; that type is -1 when saved state holds none.
 */
package app.client.editor

import com.mivotor.invoices.ui.base.editor.client.getViewModel
import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientBottomDialog

class DocTypeClickHandler constructor(private val dialog: EditDocumentClientBottomDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        with(EditDocumentClientBottomDialog.getViewModel(dialog)) {
            getEvents().setValue(ClientEvent.ClientIndexEvent(getDocType()))
        }
    }
}
