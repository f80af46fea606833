/*
 * Shows a bottom sheet with two signature choices, drawing a new signature or picking one from the
 * library, and reports the chosen action string through returnAction under the shared key string.
 * The layout is inflated in onCreateView, and the click handlers are attached in onViewCreated,
 * once the synthetic button views can be reached.
 */
package com.mivotor.invoices.ui.base.editor.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_add_sign.*
import saldo.invoice.app.R

class AddSignatureBottomDialog : BaseBottomDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_dialog_add_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnAddSignature.setOnSafeClickListener {
            returnAction("SignatureEditor.SIGNATURE_ADD_ACTION", "SignatureEditor.KEY")
        }

        btnChooseFromLibrary.setOnSafeClickListener {
            returnAction("SignatureEditor.SIGNATURE_CHOOSE_FROM_LIBRARY_ACTION", "SignatureEditor.KEY")
        }
    }

}
