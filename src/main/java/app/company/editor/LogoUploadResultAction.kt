/*
 * Handles an upload callback. When a throwable arrives it returns at once. Otherwise the link,
 * cast to String, becomes the company's logo and updateLogo is called.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany
import java.io.Serializable

internal class LogoUploadResultAction(private val presenter: DocumentCompanyViewModel, private val company: DocumentCompany) :
    Function2<Serializable, Throwable?, kotlin.Unit> {
    override operator fun invoke(link: Serializable, t: Throwable?) {
        if (t != null) return
        company.logo = link as String
        presenter.updateLogo(company)
    }
}
