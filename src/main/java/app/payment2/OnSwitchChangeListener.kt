/*
 * On each switch toggle, runs IntegrationStateFetcher with the new checked value through the view
 * model's executeSilently.
 */
package app.payment2

import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment

class OnSwitchChangeListener(private val fragment: PaymentOptionsFragment) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        val viewModel = fragment.viewModel
        viewModel.executeSilently { IntegrationStateFetcher(viewModel, checked).fetch() }
    }
}
