/*
 * Click callback that runs the fragment's back handling, whichever view was tapped.
 */
package app.client.editor

import android.view.View
import com.mivotor.invoices.ui.base.editor.client.EditDocumentClientFragment

class ClientEditClickHandler(private val fragment: EditDocumentClientFragment) :
    (View) -> Unit {

    override fun invoke(clickView: View) =
        fragment.handleBackPressed()

}
