/*
 * Click handler that runs SignatureStateUpdater when both the original and edited companies exist.
 * That posts Loading or EmailChanged, depending on whether the edited company has a signature. The
 * pair is then saved to the company state.
 */
package app.company

import android.view.View
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import app.company.editor.ThrowableReporter
import logging.Logger

internal class SaveClickHandler(private val fragment: EditCompanyFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.apply {
            viewModel.apply {
                val companyPair = companyPair
                val signatureStateUpdater =
                    SignatureStateUpdater(this)
                val originalCompany = companyPair.originalCompany
                val company = companyPair.company
                // SignatureStateUpdater only posts a navigation event and changes neither company,
                // so the pair saved next holds the same two companies.
                if (originalCompany != null && company != null) {
                    signatureStateUpdater.invoke(originalCompany, company)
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
                    // With either company missing, the click is reported and nothing is posted or
                    // saved.
                    ThrowableReporter.report("Company or original Company was not initialized.")
                }
            }
        }
    }
}
