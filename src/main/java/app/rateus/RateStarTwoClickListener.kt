/*
 * Turns a view tap into rate(2). Because 2 is within 1..3, it leads to the feedback state.
 */
package app.rateus

import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateStarTwoClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        RateUsDialog.rateUsViewModelOf(dialog).rate(2)
    }
}
