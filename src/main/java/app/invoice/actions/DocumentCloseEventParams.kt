/*
 * Supplies the attributes for the close-click analytics event by handing the map to
 * WorkDataHelper.putPairs.
 */
package app.invoice.actions

import app.analytics.AttributeMap
import app.stripe.reminder.WorkDataHelper

object DocumentCloseEventParams : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        WorkDataHelper.putPairs(it, "\$receiver", "document", "invoice", "button", "close")
    }
}
