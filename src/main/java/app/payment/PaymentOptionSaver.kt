package app.payment

import app.attrs2.logError
import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.Single
import io.reactivex.functions.Consumer

class PaymentOptionSaver(private val repository: PaymentOptionRepository) {

    // Logs any error of the save call without changing the result
    fun saveOption(paymentOption: PaymentOption): Single<PaymentOption> {
        return repository.savePaymentOption(paymentOption).doOnError(ErrorLogger)
    }

    /**
     * Holds no state, so one shared instance serves every save. It only passes the error to
     * logError.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }
    }
}
