/*
 * Provides one shared dialog click listener that simply dismisses the dialog it belongs to.
 */
package com.mivotor.invoices.ui.base.editor.company

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {

    companion object {
        val instance = DismissClickListener()
    }

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
