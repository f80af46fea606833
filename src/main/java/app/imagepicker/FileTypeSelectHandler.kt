/*
 * Forwards each received string to the fragment's sendResult, together with fixed extra and key
 * strings.
 */
package app.imagepicker

import com.mivotor.invoices.ui.base.editor.image_dialog.recent.RecentFilesFragment

class FileTypeSelectHandler(private val fragment: RecentFilesFragment, type: Int) : (String) -> Unit by {
    fragment.sendResult(fragment, "ImageEditor.FILE_TYPE_EXTRA", it, "ImageEditor.KEY")
}
