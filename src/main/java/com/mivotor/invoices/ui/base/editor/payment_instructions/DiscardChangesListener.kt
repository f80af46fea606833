package com.mivotor.invoices.ui.base.editor.payment_instructions

import android.content.DialogInterface
import com.mivotor.invoices.ui.base.navigateBack

/**
 * Discard in the unsaved-changes dialog: the edited instructions are dropped and the editor closes.
 */
class DiscardChangesListener(private val fragment: PaymentInstructionsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.navigateBack()
    }
}
