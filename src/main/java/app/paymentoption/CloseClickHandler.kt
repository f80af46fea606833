/*
 * Forwards a click on the close view to the fragment's view model, which picks between finishing
 * and confirming a discard.
 */
package app.paymentoption

import android.view.View
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment

class CloseClickHandler(
    private val fragment: EditPaymentOptionFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.getViewModel().onCloseClicked()
    }
}
