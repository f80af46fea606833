package app.payment

import android.content.Context
import app.repository.PaymentOptionRepository
import com.mivotor.invoices.data.entities.PaymentOption
import app.ui.flow.j
import qc.m0_2

class PaymentOptionsLoader(val context: Context, private val repository: PaymentOptionRepository) {

    /**
     * Runs the cached read inside j with m0_2.c and returns its list unchanged.
     */
    suspend fun loadOptions(): List<PaymentOption> = j(m0_2.c) { repository.getCachedPaymentOptions() }


}
