/*
 * Copies the given mobile number, null included, into the edited company and passes that company
 * to updateMobilePhone.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

internal class MobilePhoneUpdateAction(private val viewModel: DocumentCompanyViewModel, private val mobilePhone: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        c.mobilePhone = mobilePhone
        viewModel.updateMobilePhone(c)
    }
}
