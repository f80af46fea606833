/*
 * Analytics attribute builder that puts document=invoice into the given map.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object TrackInvoiceDocumentLambda : (AttributeMap) -> Unit {
  override fun invoke(
    it: AttributeMap
  ) = it.put("document", "invoice")
}
