package clientedit

import android.content.DialogInterface
import app.client.edit.EditClientViewModel
import com.mivotor.invoices.ui.main.more.clients.edit.EditClientFragment

/**
 * Discard in the unsaved-changes dialog: the kept edits are dropped and the client screen closes.
 */
class DiscardChangesListener(private val fragment: EditClientFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        EditClientViewModel.finishAfterSave(fragment.viewModel)
    }
}

/**
 * Keep editing in the unsaved-changes dialog: the dialog closes itself and the edits stay.
 */
object KeepEditingListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
