/*
 * Finds stored purchases whose token is missing from the active purchase list, logs their tokens
 * and deletes each one through the abstract storage hooks that subclasses implement. If the active
 * list is empty, every stored purchase is deleted.
 */
package app.billing

import app.errors2.ErrorCallbacks
import com.android.billingclient.api.Purchase

internal abstract class ExpiredPurchaseHandler {

    open fun handleExpiredPurchases(activePurchases: List<Purchase>) {
        val expiredTokens = mutableListOf<LocalPurchase>()

        // A stored purchase has expired once no active purchase carries its token.
        for (storedToken in getLocalPurchases()) {
            if (activePurchases.none { it.purchaseToken == storedToken.purchaseToken }) {
                expiredTokens.add(storedToken)
            }
        }

        // Logging is optional: with no handler set, nothing is logged but the deletions below
        // still run.
        ErrorCallbacks.logHandler?.invoke(
            "Auth: ${"Billing: Expired purchases: ${expiredTokens.joinToString(transform = { it.purchaseToken })}"}"
        )
        for (expiredToken in expiredTokens) {
            deletePurchase(expiredToken)
        }
    }

    abstract fun getLocalPurchases(): List<LocalPurchase>

    abstract fun findLocalPurchase(purchaseToken: String): LocalPurchase?
    abstract fun updatePurchase(purchase: LocalPurchase)
    abstract fun deletePurchase(purchase: LocalPurchase)
}
