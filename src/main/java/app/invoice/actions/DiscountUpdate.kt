package app.invoice.actions

import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.Invoice
import saldo.utils.entities.Money

/**
 * Applies the discount values to the invoice's discount and recalculates the invoice.
 *
 * @param percentage The discount as percentage.
 * @param amount The discount as fixed amount.
 * @param discountType The discount type.
 */
class DiscountUpdate(private val viewModel: InvoiceEditViewModel,private val percentage:Double,private val amount:Money,private val discountType: DiscountType) : (Invoice, Invoice) -> Unit {
    override fun invoke(originalInvoice: Invoice, invoice: Invoice) {
        with(viewModel) {
            // With no discount object these assignments do nothing, yet totals are still
            // recalculated and validated.
            invoice.discount?.percentage = percentage
            invoice.discount?.amount = amount
            invoice.discount?.type = discountType
            // Amounts are recalculated before totals are updated; validation runs last.
            recalculate(invoice)
            updateTotals(invoice)
            refreshValidation(originalInvoice, invoice)
        }
    }
}
