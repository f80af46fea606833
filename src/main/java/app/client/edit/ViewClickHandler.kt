/*
 * Forwards a click on any view to the fragment's onBackPressed, ignoring the view itself.
 */
package app.client.edit

import android.view.View
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment

internal class ViewClickHandler(private val fragment: EditClientFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.onBackPressed()
    }
}
