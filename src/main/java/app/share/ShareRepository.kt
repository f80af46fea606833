/*
 * Builds a share-link request for an invoice or an estimate. The id goes into the ShareBody field
 * that matches the type, and the Single from ShareService is returned as is.
 */
package app.share

import api.ShareService
import io.reactivex.Single
import com.mivotor.invoices.data.network.entities.LinkResponse
import com.mivotor.invoices.data.network.entities.ShareBody

class ShareRepository(private val shareService: ShareService) {

    enum class ShareType {
        INVOICE, ESTIMATE
    }

    fun createShareLink(id: String, type: ShareType): Single<LinkResponse>
 {
        val linkBody = when (type) {
            ShareType.INVOICE -> ShareBody(invoiceId = id)
            ShareType.ESTIMATE -> ShareBody(estimateId = id)
        }
        return shareService.shareByLink(linkBody)
    }

}
