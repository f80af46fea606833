package app.di2

import app.domain.GetCompanyUseCase
import app.invoice.document.FallbackErrorCodeFunction
import app.numbering.GetNextEstimateNumberSingle
import app.payment.PaymentOptionsFormatter
import app.paymentoption.GetAllPaymentOptionsSingleUseCaseUseCase
import app.repository.AppSettings
import app.ui.flow.IdGenerator
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.Single

/**
 * EstimateFactory reads only accountRepository and getPaymentInstructions from these.
 */
class EstimateDependencies(
    val getCompanyRx: GetCompanyUseCase,
    val getNextNumber: GetNextEstimateNumberSingle,
    val getPaymentOptionsSingle: GetAllPaymentOptionsSingleUseCaseUseCase,
    val accountRepository: AppSettings,
    val getPaymentInstructions: PaymentOptionsFormatter,
) {
    /**
     * A new estimate, built like a new invoice from the company, the next estimate number and the
     * payment options; each falls back (empty company, "001", no options) when it can't be read.
     */
    operator fun invoke(): Single<Estimate> =
        Single.zip(
            getCompanyRx().onErrorReturn { Company(IdGenerator.newId()) },
            getNextNumber().onErrorReturn(FallbackErrorCodeFunction),
            getPaymentOptionsSingle().onErrorReturn { emptyList<PaymentOption>() },
            EstimateFactory(this)
        )
}
