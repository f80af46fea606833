/*
 * When the edited company passes validation, runs the hasDraftInvoices check through a Single and
 * hands its result to DraftInvoicesResultHandler, which chooses between confirming and saving. An
 * invalid company does nothing here.
 */
package app.company

import app.invoice.document.HasItemsCallable
import com.mivotor.invoices.data.entities.Company
import base.callSingle
import io.reactivex.Single

internal class DraftInvoicesChecker(val presenter: CompanyDetailsViewModel) :
    (Company, Company) -> Unit {

    override fun invoke(originalCompany: Company, editCompany: Company) {
        if (presenter.validateCompany(editCompany)) {
            presenter.callSingle(
                Single.fromCallable { HasItemsCallable<Boolean>(presenter.hasDraftInvoices).call() as Boolean },
                action = DraftInvoicesResultHandler(this),
            )
        }
    }
}
