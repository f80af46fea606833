/*
 * Handles a back click only by calling refreshSaveState on the fragment's view model.
 */
package app.payment2

import android.view.View
import com.mivotor.invoices.ui.main.more.payment_options.PaymentOptionsFragment

class OnBackClickListener(private val fragment: PaymentOptionsFragment): (View) -> Unit {
    override fun invoke(sender: View) {
        fragment.viewModel.refreshSaveState()
    }
}
