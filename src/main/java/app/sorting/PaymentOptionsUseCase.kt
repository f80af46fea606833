package app.sorting

import app.repository.PaymentOptionRepository

class PaymentOptionsUseCase(private val paymentOptionsRepository: PaymentOptionRepository) {

}
