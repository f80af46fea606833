package app.bootstrap

import app.repository.EstimateRepository
import app.repository.InvoiceRepository
import com.mivotor.invoices.data.entities.isPremium
import ob.RxSingle

class SubscriptionGate(
    private val checkUserSubscription: CheckUserSubscription,
    private val invoicesRepository: InvoiceRepository,
    private val estimatesRepository: EstimateRepository
) {
    /**
     * Uses the same premium test as CheckUserSubscription.isPremium, but synchronously.
     */
    fun isPremiumOrUnderLimit(): RxSingle<Boolean> {
        return RxSingle.fromCallable {
            checkUserSubscription.hasGooglePurchases.value.localPurchases.isNotEmpty()
                    || checkUserSubscription.accountRepository.account.isPremium()
        }
            .flatMap {
                // Counts are queried only for non-premium users. True means premium, or invoices
                // plus estimates under three.
                if (it) RxSingle.just(it) else RxSingle.zip(
                    invoicesRepository.countInvoices(),
                    estimatesRepository.countEstimates(),
                    FreeTierLimitCombiner
                )
            }
    }
}
