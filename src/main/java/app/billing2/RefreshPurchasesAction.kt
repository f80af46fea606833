/*
 * Refreshes purchases for the given SKU ids through the authorized or the local flow, chosen by
 * the current auth state, then reports user properties.
 */
package app.billing2

import com.mivotor.invoices.data.entities.auth.AuthState

class RefreshPurchasesAction(
    private val repository: BillingController,
    private val skuIds: List<String>
) {
    suspend fun run() {
        // blockingGet waits for the auth check on the calling thread.
        if (repository.authRepository.checkAuthState().blockingGet() == AuthState.AUTHORIZED) {
            repository.handleAuthFlow(skuIds, true)
        } else {
            repository.handleLocalFlow(skuIds, true)
        }
        repository.sendUserProps.reportUserProperties()
    }
}
