package itemeditor

import android.content.DialogInterface
import com.mivotor.invoices.ui.base.editor.item.EditDocumentItemFragment
import com.mivotor.invoices.ui.base.navigateBack

/** "Discard" in the item editor's discard dialog: the changes are dropped and the editor closes. */
class DiscardClickListener(private val fragment: EditDocumentItemFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.navigateBack()
    }
}

/** "Keep editing": the dialog closes and the editor stays as it is. */
object KeepEditingClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
