/*
 * Computes an invoice line's subtotal, discount, total and tax in place, and also opens a plain
 * GET connection wrapped for the animation library's network fetch. applyTotals writes results
 * back into the DocumentItem in order, since each step reads the field set by the step before it.
 */
package invoice.calc

import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import saldo.utils.entities.Money

class DocumentItemCalculator(variant: Int) {

    @Throws(IOException::class)
    fun fetch(url: String): DefaultLottieFetchResult {
        val connection =
            FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()
        return DefaultLottieFetchResult(connection)
    }

    fun applyTotals(
        documentItem: DocumentItem,
        taxType: TaxType,
        isInclusive: Boolean,
        tax: Tax?
    ) {
        // Example: price 10 and qty 3 give subtotal 30.
        documentItem.subtotal = documentItem.price * documentItem.qty

        // Editing a copy leaves the original discount object unchanged; a null discount stays null
        // and the total equals the subtotal.
        documentItem.discount = documentItem.discount?.copy()?.apply {
            if (type == DiscountType.Percentage)
                // With subtotal 30 and 10 percent, amount becomes 3.
                amount = documentItem.subtotal * (percentage / 100)
            if (type == DiscountType.Amount)
                // For a fixed amount, the percentage is derived from the subtotal instead.
                percentage = amount.percentageFrom(documentItem.subtotal)
        }

        // Continuing the example: 30 - 3 gives total 27.
        documentItem.total = documentItem.subtotal - (documentItem.discount?.amount ?: Money.ZERO)

        documentItem.taxAmount = when {
            !documentItem.isTaxable || taxType == TaxType.None -> Money.ZERO
            else -> {
                val taxRate = when (taxType) {
                    // Per-item tax uses the item's own tax and On_total uses the tax passed in; if
                    // either is missing, a default Tax() supplies the rate.
                    TaxType.Per_item -> documentItem.tax ?: Tax()
                    TaxType.On_total -> tax ?: Tax()
                    // Not reachable, because the None case has already returned zero above.
                    TaxType.None -> throw RuntimeException("taxType can't be None here")
                }.rate

                // Exclusive tax is added on top, so a rate of 20 on 27 gives 5.4; inclusive tax is
                // taken out of the total already charged.
                if (isInclusive)
                    documentItem.total.takeIncludedPercentage(taxRate)
                else documentItem.total * (taxRate / 100)
            }
        }
    }
}
