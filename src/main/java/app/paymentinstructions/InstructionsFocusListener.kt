package app.paymentinstructions

import android.view.View
import app.databinding.FragmentPaymentInstructionsBinding

/**
 * Gaining focus puts the cursor after the instructions, so typing goes on from their end.
 */
class InstructionsFocusListener(val binding: FragmentPaymentInstructionsBinding) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            binding.etInstructions.setSelection(binding.etInstructions.length())
        }
    }
}
