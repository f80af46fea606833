/*
 * Holds the payment option repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.PaymentOptionRepository

class PaymentOptionsUseCase(val paymentOptionsRepository: PaymentOptionRepository) {

}
