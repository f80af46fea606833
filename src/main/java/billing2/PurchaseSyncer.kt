/*
 * Records Play Billing purchases in the local purchase table and, on request, reports unsent ones
 * to the TLM payment API. syncPurchases runs on the IO dispatcher. It fetches the advertising id
 * and the stored uuid, then passes the whole list to handleExpiredPurchases. Only when both ids
 * exist does it load or create a local record per purchase, send a PaymentRequest through
 * sendPaymentRequest, and save the record with the send result.
 */
package billing2

import android.content.Context
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext
import java.io.IOException
import app.errors2.ErrorCallbacks
import kotlinx.coroutines.Dispatchers
import storage.DatabaseHolder
import app.billing.LocalPurchase
import saldo.auth.tlm.entities.PaymentDetails
import saldo.auth.tlm.entities.PaymentRequest
import app.network.ApiServiceHolder
import app.network.PaymentApi
import app.attribution.AdvertisingIdFetcher
import app.attribution.StoredUuidFetcher

class PurchaseSyncer(private val context: Context) {
    private val database by lazy { DatabaseHolder.database.purchaseDao() }
    private val tlmService: PaymentApi = ApiServiceHolder.apiTlmService

    /**
     * getDetails is only called for non-auto-renewing purchases that are about to be sent; a null
     * result sends the request with null payment details.
     */
    suspend fun syncPurchases(
        purchases: List<Purchase>,
        sendToTlm: Boolean,
        getDetails: suspend (Purchase) -> Pair<Double, String>?
    ) {
        withContext(Dispatchers.IO) {
            val gaid = withContext(Dispatchers.IO) { AdvertisingIdFetcher(context).fetch() }
            val userId = withContext(Dispatchers.IO) { StoredUuidFetcher().fetch() }
            ErrorCallbacks.logHandler?.invoke("Auth: ${"Billing: g:$gaid, u:$userId, p: ${purchases.size}"}")
            // This runs before the id check, so expired handling happens even when nothing is sent
            // or saved.
            database.handleExpiredPurchases(purchases)

            // If either id is null, the loop is skipped entirely and no record is written.
            if (gaid != null && userId != null) {
                purchases.forEach { purchase ->
                    val localPurchase =
                        database.findLocalPurchase(purchase.purchaseToken)
                            ?: LocalPurchase(
                                purchase.purchaseToken,
                                false,
                                false,
                                purchase.skus.first(),
                                purchase.isAutoRenewing
                            )

                    // Records already marked as sent skip the network call but are still saved
                    // again below.
                    if (sendToTlm && !localPurchase.isSentToTLM) {
                        var paymentDetails: PaymentDetails? = null

                        // Payment details are only requested when isAutoRenewing is false
                        if (!purchase.isAutoRenewing) {
                            val details = getDetails(purchase)
                            paymentDetails = details?.let { PaymentDetails(it.first, it.second) }
                        }

                        val paymentRequest = PaymentRequest(
                            userId,
                            gaid,
                            purchase.skus.first(),
                            purchase.purchaseToken,
                            paymentDetails,
                        )

                        // A failed or erroring send stores false, so a later sync with sendToTlm
                        // set tries this purchase again.
                        localPurchase.isSentToTLM =
                            sendPaymentRequest(
                                paymentRequest,
                                localPurchase.isSubscription,
                            )
                        ErrorCallbacks.logHandler?.invoke("Auth: ${"Billing: Trying to send local purchase: to TLM. Result: ${localPurchase.isSentToTLM}"}")
                    }

                    ErrorCallbacks.logHandler?.invoke("Auth: ${"Billing: Save local purchase: $localPurchase"}")
                    database.updatePurchase(localPurchase)
                }
            }
        }
    }

    /**
     * Picks the endpoint from the stored isSubscription flag and returns true only for a
     * successful response. An IOException is reported to errorHandler and turns into false; other
     * exceptions reach the caller.
     */
    suspend fun sendPaymentRequest(
        request: PaymentRequest,
        isSubscription: Boolean
    ): Boolean =
        try {
            val response = if (isSubscription) {
                tlmService.subscribe(request)
            } else {
                tlmService.inAppPurchase(request)
            }
            response.isSuccessful()
        } catch (e: IOException) {
            ErrorCallbacks.errorHandler?.invoke(e)
            false
        }
}
