/*
 * Asks the fragment's view model to persist the company, with no validation step before it.
 */
package app.company

import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment

internal class ReloadCompanyAction(private val fragment: EditCompanyFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.persistCompany()
    }
}
