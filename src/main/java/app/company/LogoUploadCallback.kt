package app.company

import java.io.Serializable

class LogoUploadCallback(private val owner: CompanyDetailsViewModel, private val company: com.mivotor.invoices.data.entities.Company) : (Serializable?, Throwable?) -> Unit {
    override fun invoke(downloadUrl: Serializable?, throwable: Throwable?) {
        company.logo = downloadUrl as String?
        owner.bindLogo(company)
    }
}
