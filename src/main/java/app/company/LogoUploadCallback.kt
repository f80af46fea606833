/*
 * Receives a result and an error. On an error it returns with no change; otherwise it stores the
 * result, cast to String, as the company logo and rebinds it.
 */
package app.company

import java.io.Serializable

class LogoUploadCallback(private val owner: CompanyDetailsViewModel, private val company: com.mivotor.invoices.data.entities.Company) : (Serializable?, Throwable?) -> Unit {
    override fun invoke(downloadUrl: Serializable?, throwable: Throwable?) {
        if (throwable != null) return
        company.logo = downloadUrl as String?
        owner.bindLogo(company)
    }
}
