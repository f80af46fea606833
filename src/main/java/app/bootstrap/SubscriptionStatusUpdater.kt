/*
 * Writes a premium flag into the stored account. It loads the account through
 * AccountFetchCoroutine, copies it with a new Subscription marked "android", and saves that copy
 * through SaveLocalAccount.
 */
package app.bootstrap

import kotlinx.coroutines.withContext
import com.mivotor.invoices.data.entities.Subscription
import kotlinx.coroutines.Dispatchers

class SubscriptionStatusUpdater(
    private val getLocalAccount: AccountQueryContext,
    private val saveLocalAccount: SaveLocalAccount
) {
    suspend fun saveSubscriptionStatus(isPremium: Boolean) {
        return withContext(Dispatchers.IO) {
            val account = withContext(Dispatchers.IO) { AccountFetchCoroutine(getLocalAccount)() }

            // blockingGet makes the save finish inside the IO context before this suspend call
            // returns.
            saveLocalAccount.saveAccount(account.copy(subscription = Subscription(isPremium, "android", null))).blockingGet()
        }
    }
}
