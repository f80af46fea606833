/*
 * Fills analytics attributes for a saved option: the opening place from the fragment arguments,
 * whether a title exists, and its type.
 */
package app.paymentoption

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.main.more.payment_options.edit.EditPaymentOptionFragment

class ScreenParamsBuilder(
    private val fragment: EditPaymentOptionFragment,
    private val viewModel: PaymentOptionEvent
) : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        val arguments = fragment.getArguments()
        attributes.put("place", arguments?.getString("place"))

        // The event must be OptionSaved; any other event makes this cast throw.
        with((viewModel as PaymentOptionEvent.OptionSaved).paymentOption) {
            attributes.put("title", if (name.isNullOrEmpty()) "no" else "yes")
            attributes.put("type", type)
        }
    }

}
