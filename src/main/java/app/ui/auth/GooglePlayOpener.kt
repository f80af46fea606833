/*
 * Opens the app's store page in a viewing app; if no activity can handle the intent, or the
 * fragment has no activity, it runs RateAppAction instead.
 */
package app.ui.auth

import android.content.Intent
import android.net.Uri
import com.mivotor.invoices.ui.main.auth.AuthFragment
import app.rating.RateAppAction

class GooglePlayOpener(private val fragment: AuthFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=saldo.invoice.app")).apply {
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        }
        val rateAppAction = RateAppAction(fragment)

        // A null activity makes the whole check null, so that case also falls back.
        if (fragment.activity?.packageManager?.let { pm ->
            intent.resolveActivity(pm)
        } == null) {
            rateAppAction()
        } else {
            fragment.startActivity(intent)
        }
    }
}
