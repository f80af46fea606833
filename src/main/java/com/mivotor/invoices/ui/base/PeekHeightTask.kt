/*
 * Runnable that sets a bottom sheet dialog's peek height to the view's current height plus an
 * offset.
 */
package com.mivotor.invoices.ui.base

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class PeekHeightTask(
    private val view: View,
    private val dialog: BottomSheetDialog,
    private val peekOffset: Int
) : Runnable {

    override fun run() {
        dialog.behavior.peekHeight = view.height + peekOffset
    }
}
