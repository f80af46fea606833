/*
 * Posts the declined state straight to the dialog view model's state, without calling rate or
 * sending an analytics event.
 */
package app.rateus

import livedata.post
import android.view.View
import com.mivotor.invoices.ui.common.rate.RateUsDialog

class RateUsLaterClickListener(val dialog: RateUsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        RateUsDialog.rateUsViewModelOf(dialog).state.post(RateUsState.RatingDeclinedState)
    }
}
