/*
 * Edits the payment instructions of an invoice or estimate through a view binding and a view model
 * scoped to this fragment. Observers registered in onViewCreated render each state through
 * StateRenderLambda. They also map editor actions to closing, a discard-changes prompt, navigation
 * to the payment options editor, or returning the instructions to the caller. Binding setup and
 * editor callbacks follow the observers, and back presses go to the view model's onClose.
 */
package com.mivotor.invoices.ui.base.editor.payment_instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.BindingBaseFragment
import com.mivotor.invoices.ui.main.setupPaymentInstructionsEditorCallbacks
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R
import app.databinding.FragmentPaymentInstructionsBinding
import app.analytics.logEvent
import app.paymentinstructions.BindingSetupLambda
import app.paymentinstructions.EditorAction as Event
import app.paymentinstructions.InstructionsViewState as ViewState
import app.paymentinstructions.PaymentInstructionsViewModel
import app.paymentinstructions.StateRenderLambda
import clientedit.KeepEditingListener
import com.mivotor.invoices.ui.base.close

/**
 * A fragment for editing the payment instructions of an invoice or estimate.
 */
class PaymentInstructionsFragment: BindingBaseFragment<FragmentPaymentInstructionsBinding>() {

    /**
     * Created lazily on first access and kept for this fragment's lifetime, not the activity's.
     */
    val viewModel: PaymentInstructionsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? = FragmentPaymentInstructionsBinding
        .inflate(inflater).also(attachViews).root

    override fun onStart() {
        super.onStart()
        // Runs on every start, so also each time this fragment comes back to the foreground.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize observers
        observeViewStates(viewModel.states) { state: ViewState ->
            withBinding(StateRenderLambda(state))
        }
        // A Changed action asks before leaving, with Discard handled by DiscardChangesListener and
        // Keep editing by KeepEditingListener.
        observeLiveData(viewModel.events) { event: Event ->
            when (event) {
                is Event.Unchanged -> {
                    // With nothing changed, the close click is logged and the screen closes at
                    // once.
                    analytics.logEvent("payment_instructions_close_clicked")
                    close(this)
                }
                is Event.Changed -> {
                    // Show discard dialog
                    MaterialAlertDialogBuilder(fragmentContext, R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_discard_changes)
                        .setNegativeButton(
                            R.string.text_discard,
                            DiscardChangesListener(this)
                        ).setPositiveButton(
                            R.string.text_keep_editing,
                            KeepEditingListener
                        ).show()
                }
                is Event.EditPaymentOptions -> {
                    // Open the payment options editor
                    val bundle = Bundle()
                    // The payment options editor gets the doc type carried by the event and is
                    // told it was opened from the payment instruction screen.
                    bundle.putBoolean("Editor.OPEN_PAYMENT_INSTRUCTION", true)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", event.doc_type)
                    bundle.putString("place", "payment_instruction")
                    navigate(this, R.id.action_global_payment_options, bundle)
                }
                is Event.Save -> {
                    // Return the payment instructions to the caller
                    returnResult(
                        this,
                        "PaymentInstructionsEditor.PAYMENT_INSTRUCTIONS",
                        event.instructions,
                        "PaymentInstructionsEditor.KEY"
                    )
                }
            }
        }
        // Binding setup runs only after both observers are registered.
        withBinding(BindingSetupLambda(this))
        // Setup editor callbacks
        setupPaymentInstructionsEditorCallbacks()
    }

    override fun onBackPressed(): Boolean {
        // Back is routed to the view model's onClose, and false is returned whatever that call
        // does.
        viewModel.onClose()
        return false
    }
}
