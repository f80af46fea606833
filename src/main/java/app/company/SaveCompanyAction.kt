/*
 * No-argument action that runs CompanyUpdateAction on the view model's original and edited
 * companies and then saves that pair to the company state. If either company is missing, it
 * reports the problem instead.
 */
package app.company

import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import app.company.editor.ThrowableReporter
import logging.Logger

internal class SaveCompanyAction(private val fragment: EditCompanyFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.apply {
            val companyPair = companyPair
            val companyUpdateAction = CompanyUpdateAction(this)
            val originalCompany = companyPair.originalCompany
            val company = companyPair.company
            if (originalCompany != null && company != null) {
                // The update runs before setPair, so the stored pair reflects any change
                // CompanyUpdateAction made to the companies.
                companyUpdateAction.invoke(originalCompany, company)
                Logger.d("Save company state")
                companyState.setPair(
                    companyPair.let {
                        val original = it.originalCompany
                        val current = it.company
                        if (original != null && current != null) {
                            Pair(
                                original,
                                current,
                            )
                        } else null
                    },
                )
            } else {
                // On this path no update runs and no state is saved.
                ThrowableReporter.report("Company or original Company was not initialized.")
            }
        }
    }
}
