/*
 * Fills the attributes for the photos analytics event with the document kind.
 */
package app.estimate

import app.analytics.AttributeMap

val PhotosEventConfig: (AttributeMap) -> Unit = {
    it.put("document", "estimate")
}
