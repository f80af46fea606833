/*
 * On tap, sends an acceptance analytics event, then posts the accepted state through the view
 * model taken from the dialog.
 */
package app.rateus

import livedata.post
import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateUsShareAcceptedClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        val viewModel = RateUsDialog.rateUsViewModelOf(dialog)
        viewModel.analytics.sendEvent("rate_us_share_rating_accepted")
        viewModel.state.post(RateUsState.RatingAcceptedState)
    }
}
