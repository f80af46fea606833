/*
 * Click handler that posts TypeSelected with the edited option's current type and then hides the
 * fragment's keyboard.
 */
package app.paymentoption

import android.view.View
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment
import app.ui.util.hideKeyboardFromFragment

class TypeClickHandler(
    private val fragment: EditPaymentOptionFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        with(fragment.getViewModel()) {
            getEvents().postValue(PaymentOptionEvent.TypeSelected(currentOption.type))
        }
        hideKeyboardFromFragment(fragment)
    }

}
