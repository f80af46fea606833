/*
 * Turns a view tap into rate(3), the highest rating that still leads to the feedback state.
 */
package app.rateus

import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateStarThreeClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        RateUsDialog.rateUsViewModelOf(dialog).rate(3)
    }
}
