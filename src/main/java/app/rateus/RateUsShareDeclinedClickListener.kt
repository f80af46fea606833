/*
 * On tap, sends its own decline analytics event, then posts the same declined state that the later
 * listener posts without analytics.
 */
package app.rateus

import livedata.post
import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateUsShareDeclinedClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        val viewModel = RateUsDialog.rateUsViewModelOf(dialog)
        viewModel.analytics.sendEvent("rate_us_share_rating_declined")
        viewModel.state.post(RateUsState.RatingDeclinedState)
    }
}
