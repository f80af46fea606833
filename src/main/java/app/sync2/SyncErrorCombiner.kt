/*
 * Combines invoice and estimate lists into one list of sync errors, with invoice errors first, and
 * starts a badge refresh from the same errors. It fits RxJava's BiFunction so it can merge two
 * streams. Items without a syncError are left out, so three invoices of which one has an error
 * yield a single entry.
 */
package app.sync2

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.SyncError
import io.reactivex.functions.BiFunction

class SyncErrorCombiner(
        val deps: SyncDependencies
) : BiFunction<List<Invoice>, List<Estimate>, List<SyncError<*>>> {

    override fun apply(
            invoices: List<Invoice>,
            estimates: List<Estimate>
    ): List<SyncError<*>> {
        val errors = mutableListOf<SyncError<*>>()

        val invoiceErrors: MutableList<SyncError<*>> =
                invoices.mapNotNull { it.syncError?.let { syncError -> SyncError(syncError, it) } }.toMutableList()

        val estimateErrors: MutableList<SyncError<*>> =
                estimates.mapNotNull { it.syncError?.let { syncError -> SyncError(syncError, it) } }.toMutableList()

        // The badge update is launched on the main dispatcher and not awaited, so apply returns
        // before the badges change.
        MainScope().launch {
            SyncErrorBadgesUpdater(deps, invoiceErrors, estimateErrors).update()
        }

        errors.addAll(invoiceErrors)
        errors.addAll(estimateErrors)

        return errors
    }
}
