/*
 * Uploads the captured signature bitmap. When uploadSignature returns a Single, SignatureSaved
 * gets the result and stores the path on the edited company p2; a null return starts nothing.
 */
package app.company

import android.graphics.Bitmap
import base.callSingle
import com.mivotor.invoices.data.entities.Company
import kotlin.jvm.functions.Function2

class SignatureUploader(val presenter: CompanyDetailsViewModel,
                        val signatureBitmap: Bitmap) : Function2<Company, Company, Unit> {
    override fun invoke(p1: Company, p2: Company) {
        presenter.saveSignature.uploadSignature(signatureBitmap)?.let {
            presenter.callSingle(it, onSuccess = SignatureSaved(this, p2))
        }
    }
}
