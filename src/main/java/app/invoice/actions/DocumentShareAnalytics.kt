package app.invoice.actions

import app.analytics.AttributeMap
import app.stripe.reminder.WorkDataHelper

/**
 * Supplies the share-action analytics attributes by handing the map to WorkDataHelper.putPairs
 * with document and action pairs.
 */
object DocumentShareAnalytics : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        WorkDataHelper.putPairs(it, "\$receiver", "document", "invoice", "action", "share")
    }
}
