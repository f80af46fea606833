/*
 * Opens the app's store listing through a market link. When the fragment has no activity or
 * nothing can handle the link, RateAppAction runs instead.
 */
package com.mivotor.invoices.ui.main.estimates

import android.content.Intent
import android.net.Uri
import android.view.View
import app.rating.RateAppAction

class OpenGooglePlayClickListener(val owner: EstimatesFragmentRef) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // The flags keep the store screen out of the back stack history and open it as its own
        // document task each time.
        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=saldo.invoice.app")).apply {
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        }

        var rateAppAction = RateAppAction(owner.fragment)

        val packageManager = owner.fragment.activity?.packageManager

        // Fall back when nothing can open the market link
        if (packageManager == null || intent.resolveActivity(packageManager) == null) {
            rateAppAction.invoke()
        } else {
            owner.fragment.startActivity(intent)
        }
    }

}
