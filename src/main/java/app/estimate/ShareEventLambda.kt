/*
 * Tags an analytics event as a share action on an estimate document.
 */
package app.estimate

import app.analytics.AttributeMap

internal object ShareEventLambda : (AttributeMap) -> Unit {

    override fun invoke(attributes: AttributeMap) {
        attributes.put("document", "estimate")
        attributes.put("action", "share")
    }
}
