/*
 * RxJava mapping function that returns a new list of invoices sorted by InvoicesComparator. The
 * sort is stable.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Invoice
import io.reactivex.functions.Function

object SortedInvoicesMapper : Function<List<Invoice>, List<Invoice>> {

    override fun apply(invoices: List<Invoice>): List<Invoice> {
        return invoices.sortedWith(InvoicesComparator())
    }

}
