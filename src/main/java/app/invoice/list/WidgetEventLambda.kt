/*
 * Tags analytics attributes with "place" set to "widget".
 */
package app.invoice.list

import app.analytics.AttributeMap

object WidgetEventLambda : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes.put("place", "widget")

    }

}
