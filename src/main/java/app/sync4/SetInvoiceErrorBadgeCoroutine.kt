/*
 * Suspending call that creates the invoice sync error badge under the Invoices menu through the
 * owner's use case repository.
 */
package app.sync4

import com.mivotor.invoices.data.entities.Badge

class SetInvoiceErrorBadgeCoroutine(val owner: EstimateSyncErrorHandler2) {
    suspend operator fun invoke() {
        owner
            .syncUseCase
            .repository
            .createBadge
            .create(Badge.Menu.Invoices, Badge.SubMenu.InvoiceSyncError)
    }
}
