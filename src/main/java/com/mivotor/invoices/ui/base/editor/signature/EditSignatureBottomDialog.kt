/*
 * Shows a bottom sheet for an existing signature with three choices: edit it, replace it from the
 * library, or delete it. Each button passes its own action string to returnAction under the same
 * key string, so the caller can tell the choices apart only by the action string.
 */
package com.mivotor.invoices.ui.base.editor.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.util.setOnSafeClickListener
import com.mivotor.invoices.ui.base.BaseBottomDialog
import kotlinx.android.synthetic.main.bottom_dialog_edit_sign.*
import saldo.invoice.app.R

class EditSignatureBottomDialog : BaseBottomDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_dialog_edit_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnEdit.setOnSafeClickListener {
            returnAction("SignatureEditor.SIGNATURE_EDIT_ACTION", "SignatureEditor.KEY")
        }

        btnChooseFromLibrary.setOnSafeClickListener {
            returnAction("SignatureEditor.SIGNATURE_CHOOSE_FROM_LIBRARY_ACTION", "SignatureEditor.KEY")
        }

        // Delete is offered only in this dialog, because only an existing signature can be
        // removed.
        btnDelete.setOnSafeClickListener {
            returnAction("SignatureEditor.SIGNATURE_DELETE_ACTION", "SignatureEditor.KEY")
        }
    }

}
