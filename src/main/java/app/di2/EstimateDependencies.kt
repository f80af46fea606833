package app.di2

import app.payment.PaymentOptionsFormatter
import app.repository.AppSettings
import cache.CacheHolder
import handler.ServiceHolder
import util.StreamEncoder

/**
 * EstimateFactory reads only accountRepository and getPaymentInstructions from these.
 */
class EstimateDependencies(
    val getCompanyRx: ServiceHolder,
    val getNextNumber: StreamEncoder,
    val getPaymentOptionsSingle: CacheHolder,
    val accountRepository: AppSettings,
    val getPaymentInstructions: PaymentOptionsFormatter,
)
