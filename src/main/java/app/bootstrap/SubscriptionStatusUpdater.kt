package app.bootstrap

import app.ui.flow.CoroutineUtils
import com.mivotor.invoices.data.entities.Subscription
import qc.m0_2

class SubscriptionStatusUpdater(
    private val getLocalAccount: AccountQueryContext,
    private val saveLocalAccount: SaveLocalAccount
) {
    suspend fun saveSubscriptionStatus(isPremium: Boolean) {
        return CoroutineUtils.withContext(m0_2.c) {
            val account = CoroutineUtils.withContext(m0_2.c) { getLocalAccount.getCurrentAccount() }

            // Replaces the whole subscription with a new one for this platform, and blocks until
            // the save completes.
            saveLocalAccount.saveAccount(account.copy(subscription = Subscription(isPremium, "android", null))).blockingGet()
        }
    }
}
