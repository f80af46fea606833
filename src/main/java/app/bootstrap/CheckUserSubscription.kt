package app.bootstrap

import app.repository.AppSettings
import app.ui.flow.CoroutineUtils
import billing2.LazyDatabaseHolder
import com.mivotor.invoices.data.entities.isPremium
import qc.m0_2

class CheckUserSubscription(
    val accountRepository: AppSettings,
    val hasGooglePurchases: LazyDatabaseHolder
) {
    /**
     * Any local purchase makes this true without reading the stored account's premium flag.
     */
    suspend fun isPremium(): Boolean = CoroutineUtils.withContext(m0_2.c) {
        hasGooglePurchases.value.localPurchases.isNotEmpty()
                || accountRepository.account.isPremium()
    }
}
