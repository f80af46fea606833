/*
 * Stores the given email, null included, in the edited company. It then sets EmailErrorEvent(true)
 * on paymentState and calls updateEmail.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany

internal class EmailUpdateAction(private val viewModel: DocumentCompanyViewModel, private val email: String?) :
    Function2<DocumentCompany, DocumentCompany, kotlin.Unit> {

    override operator fun invoke(original: DocumentCompany, c: DocumentCompany) {
        c.email = email
        viewModel.paymentState.setValue(EditorEvent.EmailErrorEvent(true))
        viewModel.updateEmail(c)
    }
}
