/*
 * Bundles what payment option sync needs; PaymentOptionsUploadTask reads the repository through
 * getPaymentOptionsForUpload and posts through paymentOptionsService.
 */
package app.sync4

import api.PaymentOptionSyncService
import app.repository.PaymentOptionRepository
import app.sorting.PaymentOptionsUseCase
import errors.LogicErrorExtractor

class PaymentOptionsSyncUseCase(
    val getPaymentOptionsForUpload: PaymentOptionsUseCase,
    val paymentOptionsRepository: PaymentOptionRepository,
    val paymentOptionsService: PaymentOptionSyncService,
    val extractLogicError: LogicErrorExtractor
)
