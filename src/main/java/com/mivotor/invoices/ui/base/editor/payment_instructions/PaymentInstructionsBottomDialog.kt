/*
 * Shows the payment instructions passed in the arguments in a read-only bottom sheet with an edit
 * button. onCreate runs before the view is built and either binds the parent fragment as the
 * invoice editor or dismisses the sheet when the parent does not implement that interface.
 */
package com.mivotor.invoices.ui.base.editor.payment_instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.main.InvoiceListener as MainEditor
import saldo.invoice.app.R
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.paymentinstructions.DismissDialogLambda

/**
 * A bottom sheet dialog for previewing the payment instructions prior to editing it.
 */
class PaymentInstructionsBottomDialog : BaseBottomDialog() {

    /**
     * Set only in onCreate when the parent qualifies; after a dismissal instead, reading it or
     * invoiceEditor throws UninitializedPropertyAccessException.
     */
    lateinit var mainEditor: MainEditor

    /** The invoice editor that opened this dialog. */
    val invoiceEditor get() = mainEditor

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize views
        val tvInstructions: TextView = requireView().findViewById(R.id.tvInstructions)
        // A missing argument leaves the text empty.
        tvInstructions.text = arguments?.getString("EXTRA_PAYMENT_INSTRUCTIONS")

        val btnEdit: MaterialButton = requireView().findViewById(R.id.btnEdit)
        btnEdit.setOnSafeClickListenerWithDefaults(DismissDialogLambda(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (parentFragment is MainEditor) {
            mainEditor = parentFragment as MainEditor
        } else {
            // The state-loss variant avoids an IllegalStateException if the fragment's state was
            // already saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? = inflater.inflate(
        R.layout.bottom_dialog_payment_instructions,
        container, false)
}
