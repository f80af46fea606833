/*
 * Click listener for the company section that delegates straight to the view model's editCompany.
 */
package app.invoice.actions

import android.view.View
import com.mivotor.invoices.ui.main.invoice.InvoiceFragment

internal class CompanyDataClick(private val fragment: InvoiceFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.editCompany()
    }
}
