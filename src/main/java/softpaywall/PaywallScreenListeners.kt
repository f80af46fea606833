package softpaywall

import android.view.View
import app.analytics.logEvent
import app.ui.util.openUrl
import com.android.billingclient.api.SkuDetails
import com.mivotor.invoices.ui.paywall.PaywallFragment
import saldo.invoice.app.R

/** The paywall's terms of use link. */
class TermsOfUseClickListener(private val fragment: PaywallFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.openUrl(fragment.getString(R.string.terms_of_use))
}

/** The paywall's privacy policy link. */
class PrivacyPolicyClickListener(private val fragment: PaywallFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.openUrl(fragment.getString(R.string.privacy_policy))
}

/** The paywall's close button: the same as a back press, which logs the close. */
class CloseClickListener(private val fragment: PaywallFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.onBackPressed()
    }
}

/** The subscribe button: logs the choice, then starts the purchase of [sku]. */
class SubscribeClickListener(private val fragment: PaywallFragment, private val sku: SkuDetails) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.analytics.logEvent("paywall_continue_clicked") {
            put("place", fragment.place)
            put("sku", sku.sku)
        }
        fragment.launchPurchase(sku)
    }
}
