package com.mivotor.invoices.ui.main.more.items.edit

import android.content.DialogInterface
import app.itemeditor.EditState

/**
 * Discard in the unsaved-changes dialog: the kept edits are dropped and the editor closes as a
 * cancel does.
 */
class DiscardClickListener(private val fragment: EditItemFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.itemPairStore.clear()
        fragment.viewModel.events.postValue(EditState.Cancel)
    }
}
