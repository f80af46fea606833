/*
 * Builds a new Estimate from a company, an estimate number and a list of payment options, in the
 * form Single.zip in EstimateDependencies hands them over. It adds a fresh id, the start of today
 * in UTC, and the account's currency and integration types, and turns the options into payment
 * instructions text.
 */
package app.di2

import app.ui.flow.IdGenerator
import app.ui.flow.toDocumentCompanyWithId
import app.ui.util.todayStartUtc
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.Discount
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.PaymentOption
import io.reactivex.functions.Function3
import saldo.utils.entities.Money

class EstimateFactory(
    val dependencies: EstimateDependencies,
) : Function3<Company, String, List<PaymentOption>, Estimate> {

    override fun apply(company: Company, number: String, paymentMethods: List<PaymentOption>): Estimate {
        val id = IdGenerator.generateId()
        val today = todayStartUtc()
        val accountCurrency = dependencies.accountRepository.currency

        // Signature and document company are copied only when the company is not empty; otherwise
        // both stay null. The document company reuses the estimate's id.
        return Estimate(
            id = id,
            currency = accountCurrency,
            issueDate = today,
            number = number,
            paymentInstructions = dependencies.getPaymentInstructions.formatOptions(paymentMethods),
            // A zero discount for the discount sheet to fill, as a new invoice has.
            discount = Discount(Money.ZERO, 0.0),
            signature = if (company.isNotEmpty()) company.signature else null,
            documentCompany = if (company.isNotEmpty()) company.toDocumentCompanyWithId(id) else null,
            integrations = dependencies.accountRepository.account.integrations.map {
                it.type
            }
        )
    }
}
