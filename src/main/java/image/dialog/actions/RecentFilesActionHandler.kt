/*
 * On a click, passes the recent files choice back from the image dialog through returnAction,
 * together with the ImageEditor.KEY key.
 */
package image.dialog.actions

import android.view.View
import com.mivotor.invoices.ui.base.editor.image_dialog.ChooseImageBottomDialog

class RecentFilesActionHandler(
    private val dialog: ChooseImageBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.returnAction(
            dialog,
            "ImageEditor.RECENT_FILES_ACTION",
            "ImageEditor.KEY"
        )
    }
}
