/*
 * Replaces the edited company's address with a new Address, built from the given name when there
 * is one or empty otherwise, and asks the view model to rebind it.
 */
package app.company

import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Company

internal class AddressUpdater(private val presenter: CompanyDetailsViewModel, private val name: String?) : (Company, Company) -> Unit {
    override fun invoke(originalCompany: Company, editCompany: Company) {
        val address = if (name != null) {
            Address(name)
        } else {
            Address()
        }

        editCompany.address = address
        presenter.bindAddress(editCompany)
    }
}
