/*
 * Watches the title field and writes edits into the view model's option; only onTextChanged acts.
 */
package app.paymentoption

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment
import saldo.invoice.app.R

class TitleTextWatcher(
    private val fragment: EditPaymentOptionFragment
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        with(fragment.getCachedView(R.id.etPaymentOptionTitle) as AutoCompleteTextView) {
            // Only edits made while the field has focus reach the option, so text set on an
            // unfocused field is ignored.
            if (isFocused) fragment.getViewModel().let {
                // Blank or whitespace-only input becomes null, so clearing the title leaves no
                // name rather than an empty one.
                it.currentOption.name = sequence.toString().trim().takeIf { t -> t.isNotBlank() }
                it.updateSaveEnabled()
            }
        }
    }

}
