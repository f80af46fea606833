/*
 * Completion callback that posts a share state for the invoice's company onto the view model's
 * company state.
 */
package app.invoice.actions

import com.mivotor.invoices.data.entities.Invoice

/**
 * Posts a [ViewState.ShareIntent] built from the company details of [invoice].
 */
class CompanyDetailsLoadedHandler(
    private val viewModel: InvoiceEditViewModel,
    private val invoice: Invoice
) : Function2<Boolean, Throwable?, Unit> {

    override fun invoke(done: Boolean, error: Throwable?) {
        // canShare takes the done flag, and a missing company leaves subject, text and uri null;
        // the logo becomes a uri only when present.
        viewModel.companyState.postValue(
            InvoiceUiState.ShareIntent(
                canShare = done,
                subject = invoice.documentCompany?.businessName,
                text = invoice.documentCompany?.email,
                uri = invoice.documentCompany?.logo?.let { viewModel.logoUriProvider.getLogoUri(it) }

            )
        )
    }
}
