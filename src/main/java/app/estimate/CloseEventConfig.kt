/*
 * Fills the attributes for the close-button analytics event: the document kind and the button
 * name.
 */
package app.estimate

import app.analytics.AttributeMap

val CloseEventConfig: (AttributeMap) -> Unit = {
    it.put("document", "estimate")
    it.put("button", "close")
}
