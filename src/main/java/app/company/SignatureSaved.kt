package app.company

import com.mivotor.invoices.data.entities.Company

class SignatureSaved(val presenter: SignatureUploader,
                     val company: Company) : Function2<String?, Throwable?, Unit> {
    /**
     * Stores whatever path arrives, null included, even when a throwable is passed.
     */
    override fun invoke(p1: String?, p2: Throwable?) {
        company.signature = p1
        presenter.presenter.bindSignature(company)
    }
}
