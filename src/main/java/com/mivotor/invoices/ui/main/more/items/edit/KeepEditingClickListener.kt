package com.mivotor.invoices.ui.main.more.items.edit

import android.content.DialogInterface

/**
 * Keep editing in the unsaved-changes dialog: the dialog closes itself and the edits stay.
 */
object KeepEditingClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
