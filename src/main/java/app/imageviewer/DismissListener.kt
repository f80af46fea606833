/*
 * Closes the owning viewer dialog when the viewer calls its dismiss callback.
 */
package app.imageviewer

internal class DismissListener<T>(private val dialogOwner: ImageViewerDialog<T>) : () -> Unit {

    override fun invoke() {
        dialogOwner.dialog.dismiss()
    }
}
