/*
 * Replaces the edited company's address with one built from the text, or with an empty Address
 * when the text is null, then calls updateAddress.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.DocumentCompany

internal class AddressUpdateAction(private val viewModel: DocumentCompanyViewModel, private val address: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        val add = address?.let { Address(it) } ?: Address()
        c.address = add
        viewModel.updateAddress(c)
    }
}
