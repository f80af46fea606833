/*
 * Applies one InstructionsViewState to the binding: SaveDisabled turns off the save button, and
 * Prefilled fills the instructions field.
 */
package app.paymentinstructions

import app.databinding.FragmentPaymentInstructionsBinding

class StateRenderLambda(val state: InstructionsViewState) : Function1<FragmentPaymentInstructionsBinding, Unit> {
    override fun invoke(binding: FragmentPaymentInstructionsBinding) {
        when {
            state is InstructionsViewState.SaveDisabled -> {
                val saveButton = binding.btnSave
                saveButton.setEnabled(false)
            }
            state is InstructionsViewState.Prefilled -> {
                val text = state.text
                val isEmpty =
                    if (text == null)
                        true
                    else
                        text.isEmpty()

                // Null and "" both clear the field; any other text, even spaces, is shown
                // unchanged.
                binding.etInstructions.setText(if (isEmpty) null else text)
            }
        }
    }

}
