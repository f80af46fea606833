/*
 * Builds a fresh, unsaved invoice from three lookups run together: the company, the next invoice
 * number and the payment options. Each lookup falls back to a default on error, so the zipped
 * Single still emits an invoice instead of failing. One new id is shared by the invoice and the
 * document company copy made from the company.
 */
package app.invoice.document

import app.domain.GetCompanyUseCase
import app.numbering.GetNextInvoiceNumberSingle
import app.payment.PaymentOptionsFormatter
import app.paymentoption.GetAllPaymentOptionsSingleUseCaseUseCase
import app.repository.AppSettings
import app.ui.flow.IdGenerator
import app.ui.flow.toDocumentCompanyWithId
import app.ui.util.nowUtc
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import saldo.utils.entities.Money

class NewInvoiceFactory(
  private val getCompanyRx: GetCompanyUseCase,
  private val getNextNumber: GetNextInvoiceNumberSingle,
  private val getPaymentOptionsSingle: GetAllPaymentOptionsSingleUseCaseUseCase,
  private val getPaymentInstructions: PaymentOptionsFormatter,
  private val accountRepository: AppSettings
) {

  operator fun invoke(): Single<Invoice> =
    Single.zip(
      getCompanyRx().onErrorReturn(EmptyCompanyFallback),
      getNextNumber().onErrorReturn(DefaultNumberFallback),
      getPaymentOptionsSingle().onErrorReturn(EmptyListFallback),
      Function3<Company, String, List<PaymentOption>, Invoice> { company, number, paymentOptions ->

        val NewInvoiceId = IdGenerator.newId()

        // Company and signature stay null when company.isNotEmpty() is false.
        Invoice(
          id = NewInvoiceId,
          issueDate = nowUtc(),
          currency = accountRepository.currency,
          number = number,
          documentCompany = if (company.isNotEmpty()) company.toDocumentCompanyWithId(NewInvoiceId) else null,
          signature = if (company.isNotEmpty()) company.signature else null,
          paymentInstructions = getPaymentInstructions.formatOptions(paymentOptions),
          // A zero discount for the discount sheet to fill, as the time tracker's invoice has.
          discount = Discount(Money.ZERO, 0.0),
          integrations = accountRepository.account.integrations.mapTo(ArrayList()) { it.type },
        )
      }
    )

  /**
   * Any error in the company lookup yields a company holding only a newly generated id.
   */
  private object EmptyCompanyFallback : Function<Throwable, Company> {
    override fun apply(it: Throwable): Company = Company(IdGenerator.newId())
  }

  private object DefaultNumberFallback : Function<Throwable, String> {
    /**
     * Errors in numbering fall back to "001".
     */
    override fun apply(t: Throwable): String = "001"
  }

  private object EmptyListFallback : Function<Throwable, List<PaymentOption>> {
    /**
     * Errors in loading payment options yield an empty list, so the zip can still complete.
     */
    override fun apply(t: Throwable): List<PaymentOption> = emptyList()
  }
}
