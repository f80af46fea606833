/*
 * Fills an analytics attribute map with a summary of one estimate: most keys are yes/no presence
 * flags, while item and photos carry counts.
 */
package app.estimate

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.Estimate

internal class EstimateSummaryParams(private val estimate: Estimate) : (AttributeMap) -> Unit {
    override fun invoke(it: AttributeMap) {
        it.put("document", "estimate")
        it.put("client", if (estimate.documentClient != null) "yes" else "no")
        // A null discount and a zero discount both send no.
        it.put(
            "discount",
            if (estimate.discount?.isNotZero() == true) "yes" else "no"
        )
        it.put("tax", if (estimate.tax.isNotEmpty) "yes" else "no")
        // A count, not a flag: an estimate with three items sends item = 3.
        it.put("item", estimate.documentItems.size)
        it.put(
            "shipping",
            if (estimate.shippingAddress != null) "yes" else "no"
        )
        it.put(
            "signature",
            if (estimate.signature != null) "yes" else "no"
        )
        it.put(
            "notes",
            if (estimate.note != null) "yes" else "no"
        )
        it.put("photos", estimate.photos.size)
    }
}
