package com.mivotor.invoices.ui.paywall.black_friday_paywall

import app.analytics.AttributeMap
import com.mivotor.invoices.ui.paywall.PaywallFragment

/** The paywall a promo purchase was started from, for its analytics event. */
class BlackFridayEventParams(private val fragment: PaywallFragment) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) = attributes.put("place", fragment.place)
}

class CyberMondayEventParams(private val fragment: PaywallFragment) : (AttributeMap) -> Unit {
    override fun invoke(attributes: AttributeMap) = attributes.put("place", fragment.place)
}
