/*
 * Turns a view tap into rate(5) on the dialog's view model, which leads to the positive state.
 */
package app.rateus

import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateStarFiveClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        RateUsDialog.rateUsViewModelOf(dialog).rate(5)
    }
}
