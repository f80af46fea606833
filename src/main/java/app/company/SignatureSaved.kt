package app.company

import com.mivotor.invoices.data.entities.Company

class SignatureSaved(val presenter: SignatureUploader,
                     val company: Company) : Function2<String?, Throwable?, Unit> {
    /**
     * Stores the path that arrives, null included; a throwable keeps the signature as it was.
     */
    override fun invoke(p1: String?, p2: Throwable?) {
        if (p2 != null) return
        company.signature = p1
        presenter.presenter.bindSignature(company)
    }
}
