/*
 * Sets the invoice and estimate sync-error badges from lists of sync errors. Each document kind is
 * checked on its own: the badge is created if any error equals the number-taken code, and it is
 * removed in every other case.
 */
package app.sync2

import com.mivotor.invoices.data.entities.Badge
import com.mivotor.invoices.data.entities.SyncError

class SyncErrorBadgesUpdater(
        val deps: SyncDependencies,
        val invoiceSyncErrors: List<SyncError<*>>,
        val estimateSyncErrors: List<SyncError<*>>
) {

    suspend fun update() {
        val numberTaken = "sync_doc_number_already_exists"
        // Only an exact match turns the badge on; an empty list or other error codes remove it.
        if (invoiceSyncErrors.any { it.error == numberTaken }) {
            deps.createBadge.create(Badge.Menu.Invoices, Badge.SubMenu.InvoiceSyncError)
        } else {
            deps.removeBadgesForSubMenu.execute(Badge.SubMenu.InvoiceSyncError)
        }

        // Runs after the invoice step has finished, because both calls are awaited in sequence
        // within this suspend function.
        if (estimateSyncErrors.any { it.error == numberTaken }) {
            deps.createBadge.create(Badge.Menu.Estimates, Badge.SubMenu.EstimateSyncError)
        } else {
            deps.removeBadgesForSubMenu.execute(Badge.SubMenu.EstimateSyncError)
        }
    }
}
