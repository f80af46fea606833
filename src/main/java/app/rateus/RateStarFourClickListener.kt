/*
 * Turns a view tap into rate(4). Because 4 is outside 1..3, it leads to the positive state.
 */
package app.rateus

import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateStarFourClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        RateUsDialog.rateUsViewModelOf(dialog).rate(4)
    }
}
