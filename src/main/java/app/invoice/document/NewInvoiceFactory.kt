package app.invoice.document

import app.company.GetCompanyRx
import app.numbering.GetNextInvoiceNumberSingle
import app.payment.PaymentOptionsFormatter
import app.paymentoption.GetAllPaymentOptionsSingleUseCaseUseCase
import app.repository.AccountRepository
import app.ui.flow.IdGenerator
import app.ui.flow.toDocumentCompanyWithId
import app.ui.util.dateTimeNowUtc
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.PaymentOption

class NewInvoiceFactory(
  private val getCompanyRx: GetCompanyRx,
  private val getNextNumber: GetNextInvoiceNumberSingle,
  private val getPaymentOptionsSingle: GetAllPaymentOptionsSingleUseCaseUseCase,
  private val getPaymentInstructions: PaymentOptionsFormatter,
  private val accountRepository: AccountRepository
) {

  operator fun invoke(): ob.n_2<Invoice> =
    ob.n_2.k(
      getCompanyRx().g(EmptyCompanyFallback),
      getNextNumber().g(DefaultNumberFallback),
      getPaymentOptionsSingle().g(EmptyListFallback),
      sb.e_2<Company, String, List<PaymentOption>, Invoice> { company, number, paymentOptions ->

        val NewInvoiceId = IdGenerator.newId()

        Invoice(
          id = NewInvoiceId,
          created = dateTimeNowUtc(),
          currency = accountRepository.currency,
          number = number,
          company = if (company.isNotEmpty()) company.toDocumentCompanyWithId(NewInvoiceId) else null,
          signature = if (company.isNotEmpty()) company.signature else null,
          notes = getPaymentInstructions(paymentOptions),
          integrations = accountRepository.account.integrations.mapTo(ArrayList()) { it.type },
        )
      }
    )

  private object EmptyCompanyFallback : sb.f_2<Throwable, Company> {
    override fun apply(it: Throwable): Company = Company(IdGenerator.newId())
  }

  private object DefaultNumberFallback : sb.f_2<Throwable, String> {
    override fun apply(t: Throwable): String = "001"
  }

  private object EmptyListFallback : sb.f_2<Throwable, List<PaymentOption>> {
    override fun apply(t: Throwable): List<PaymentOption> = emptyList()
  }
}
