/*
 * Wires the payment-instructions form when given its binding. The text field reports its edits and
 * focus changes. The options, save and close buttons each read the fragment's view model. The
 * options and save buttons also log an analytics event and push an EditorAction onto the view
 * model's events.
 */
package app.paymentinstructions

import app.databinding.FragmentPaymentInstructionsBinding
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.base.editor.payment_instructions.PaymentInstructionsFragment

class BindingSetupLambda(val fragment: PaymentInstructionsFragment) : Function1<FragmentPaymentInstructionsBinding, Unit> {
    override fun invoke(binding: FragmentPaymentInstructionsBinding) {
        binding.etInstructions.addTextChangedListener(InstructionsTextWatcher(this, binding))
        binding.etInstructions.setOnFocusChangeListener(InstructionsFocusListener(binding))
        binding.rowEditPaymentOptions.setOnSafeClickListenerWithDefaults(0, {
            val viewModel = fragment.getViewModel()
            viewModel.analyticsCore.sendEvent("payment_instructions_edit_payment_options_clicked")
            // A missing document type in saved state is sent as -1.
            viewModel.getEvents().value = EditorAction.EditPaymentOptions(
                viewModel.savedStateHandle.get<Int>("Editor.DOC_TYPE_EXTRA") ?: -1
            )
        }, 1)
        binding.btnSave.setOnSafeClickListenerWithDefaults(0, {
            val viewModel = fragment.getViewModel()
            viewModel.analyticsCore.sendEvent("payment_instructions_save_clicked")
            val currentInstructions = viewModel.currentInstructions()
            val action: EditorAction = EditorAction.Save(currentInstructions)
            viewModel.getEvents().setValue(action)
        }, 1)
        binding.btnClose.setOnSafeClickListenerWithDefaults(0, {
            // Close emits no action itself; updateSaveState compares the texts and emits Unchanged
            // or Changed.
            fragment.getViewModel().updateSaveState()
        }, 1)
    }

}
