/*
 * Attribute builder adding document=invoice; AddBusinessClickLambda passes it with its event.
 */
package app.invoice.actions

import app.analytics.AttributeMap

object TrackInvoiceDocumentLambda3 : (AttributeMap) -> Unit {
  override fun invoke(
    it: AttributeMap
  ) = it.put("document", "invoice")
}
