/*
 * Answers on the IO dispatcher whether the user is premium: any local purchase is enough, and only
 * when there are none is the stored account's premium flag read.
 */
package app.bootstrap

import app.repository.AppSettings
import kotlinx.coroutines.withContext
import billing2.LazyDatabaseHolder
import com.mivotor.invoices.data.entities.isPremium
import kotlinx.coroutines.Dispatchers

class CheckUserSubscription(
    val accountRepository: AppSettings,
    val hasGooglePurchases: LazyDatabaseHolder
) {
    suspend fun isPremium(): Boolean = withContext(Dispatchers.IO) {
        hasGooglePurchases.database.getLocalPurchases().isNotEmpty()
                || accountRepository.account.isPremium
    }
}
