package app.paymentoption

import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.Single

/**
 * Every stored payment option at once, for the payment instructions of a new document.
 */
class GetAllPaymentOptionsSingleUseCaseUseCase(private val paymentOptionsRepository: PaymentOptionRepository) {

    operator fun invoke(): Single<List<PaymentOption>> = paymentOptionsRepository.allPaymentOptions
}
