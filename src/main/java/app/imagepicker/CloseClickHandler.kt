/*
 * Passes the fragment to closeScreen on every click and ignores the clicked view.
 */
package app.imagepicker

import android.view.View
import com.mivotor.invoices.ui.base.editor.image_dialog.recent.RecentFilesFragment
import com.mivotor.invoices.ui.base.closeScreen

class CloseClickHandler(private val fragment: RecentFilesFragment) : (View) -> Unit by {
    fragment.closeScreen(fragment)
}
