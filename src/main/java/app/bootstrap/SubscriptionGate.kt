/*
 * Gives a Single that is true when the user is premium or still under the free document limit. It
 * repeats CheckUserSubscription's purchase-then-account check synchronously inside fromCallable,
 * using that class's public fields. The invoice and estimate counts are fetched and combined by
 * FreeTierLimitCombiner only when that check is false.
 */
package app.bootstrap

import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.isPremium
import io.reactivex.Single

class SubscriptionGate(
    private val checkUserSubscription: CheckUserSubscription,
    private val invoicesRepository: InvoiceRepository,
    private val estimatesRepository: EstimateRepository
) {
    fun isPremiumOrUnderLimit(): Single<Boolean> {
        return Single.fromCallable {
            checkUserSubscription.hasGooglePurchases.database.getLocalPurchases().isNotEmpty()
                    || checkUserSubscription.accountRepository.account.isPremium
        }
            .flatMap {
                if (it) Single.just(it) else Single.zip(
                    invoicesRepository.countInvoices(),
                    estimatesRepository.countEstimates(),
                    FreeTierLimitCombiner
                )
            }
    }
}
