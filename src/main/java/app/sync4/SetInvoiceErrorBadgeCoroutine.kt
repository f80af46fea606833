package app.sync4

import com.mivotor.invoices.data.entities.Badge

class SetInvoiceErrorBadgeCoroutine(val owner: FixedPriceAction) {
    /**
     * Flags the Invoices menu with the invoice sync error badge.
     */
    suspend operator fun invoke() {
        owner
            .task
            .syncUseCase
            .badgesUseCase
            .setBadge(Badge.Menu.Invoices, Badge.SubMenu.InvoiceSyncError)
    }
}
