/*
 * Text-change callback for the details row: it copies the trimmed text into the edited option's
 * payload, then refreshes the save-button state.
 */
package app.paymentoption

import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

class DetailsTextHandler(
    private val fragment: EditPaymentOptionFragment
) : (CharSequence?, Int, Int, Int) -> Unit {

    override fun invoke(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        with(fragment.getCachedView(R.id.etPaymentOptionDetails) as OneLineEditRow) {
            // Changes made while the row lacks focus are ignored, so text set on an unfocused row
            // does not alter the option.
            if (isFocused) fragment.getViewModel().let {
                it.currentOption.payload = sequence.toString().trim()
                it.updateSaveEnabled()
            }
        }
    }

}
