/*
 * Handles a confirm click on the delete dialog: it dismisses the dialog, deletes the view model's
 * pending temp files in the background and then clears the view model.
 */
package app.company.editor

import android.content.DialogInterface
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import io.reactivex.schedulers.Schedulers

class DeleteDialogClickListener(
    private val fragment: EditDocumentCompanyFragment,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) = with(fragment) {
        dialog.dismiss()
        with(viewModel) {
            // toList copies the pending URIs before the call, and the subscription is not awaited,
            // so clear() below runs right after the deletion starts.
            deleteTempFiles(pendingUris.toList())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()

            clear()
        }
    }
}
