/*
 * Watches the company name field and, while it has focus, writes the trimmed text into the view
 * model's edited company through CompanyNameUpdater, then saves the original and edited pair to
 * the company state. Each focused change also hides the name error icon. Only onTextChanged does
 * any work; the other two TextWatcher callbacks are empty.
 */
package app.company

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import app.company.editor.ThrowableReporter
import app.ui.util.setVisible
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment
import logging.Logger
import saldo.invoice.app.R

internal class CompanyNameTextWatcher(private val fragment: EditCompanyFragment) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        val etCompanyName = fragment.findCachedViewById(R.id.etCompanyName) as AutoCompleteTextView
        // Only changes made while the field has focus count; changes made while it lacks focus
        // leave the company, the state and the error icon untouched.
        if (etCompanyName.isFocused) {
            fragment.viewModel.apply {
                // Trimming drops outer spaces, so "  Shop " is stored as "Shop".
                val name = charSequence.toString().trim()
                val companyPair = companyPair
                val companyNameUpdater = CompanyNameUpdater(this, name)
                val originalCompany = companyPair.originalCompany
                val company = companyPair.company
                if (originalCompany != null && company != null) {
                    companyNameUpdater.invoke(originalCompany, company)
                    Logger.d("Save company state")
                    // Both sides are read again from companyPair after the update, and setPair
                    // receives null instead of a Pair if either one is missing.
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
                    // Reached when the view model has no original or edited company yet; the name
                    // is neither applied nor saved.
                    ThrowableReporter.report("Company or original Company was not initialized.")
                }
            }
            // The error icon is hidden even when the update above was dropped.
            val ivCompanyNameError = fragment.findCachedViewById(R.id.ivCompanyNameError) as AppCompatImageView
            ivCompanyNameError.setVisible(false)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun afterTextChanged(p0: Editable?) {}
}
