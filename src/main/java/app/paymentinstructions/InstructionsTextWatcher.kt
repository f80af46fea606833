/*
 * Copies each edit made while the instructions field is focused into the view model's saved state,
 * where currentInstructions reads it.
 */
package app.paymentinstructions

import android.text.Editable
import android.text.TextWatcher
import app.databinding.FragmentPaymentInstructionsBinding

/** Persists edits only while the field is focused. */
class InstructionsTextWatcher(
    val owner: BindingSetupLambda,
    val binding: FragmentPaymentInstructionsBinding,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (binding.etInstructions.isFocused()) {
            val viewModel = owner.fragment.getViewModel()
            // Blank or whitespace-only text stores null, so currentInstructions falls back to the
            // original; for example "  " becomes null.
            val value = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            viewModel.savedStateHandle.set("Editor.PAYMENT_INSTRUCTIONS_GENERATED_EXTRA", value)
        }
    }

    override fun afterTextChanged(s: Editable?) {}

}
