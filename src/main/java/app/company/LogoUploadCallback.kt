package app.company

import java.io.Serializable

class LogoUploadCallback(private val owner: LogoUploadTask, private val company: com.mivotor.invoices.data.entities.Company) : (Serializable?, Throwable?) -> Unit {
    override fun invoke(downloadUrl: Serializable?, throwable: Throwable?) {
        company.logo = downloadUrl as String?
        owner.viewModel.bindLogo(company)
    }
}
