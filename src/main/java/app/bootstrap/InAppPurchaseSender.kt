/*
 * Reports an in-app purchase to the server as one RxJava chain: it looks up the advertising id,
 * builds an InAppBody with the purchase token and an optional price, posts it, and emits whether
 * the HTTP response was successful.
 */
package app.bootstrap

import android.content.Context
import api.SubscriptionService
import app.attrs2.priceAmount
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mivotor.invoices.data.network.entities.InAppBody
import com.mivotor.invoices.data.network.entities.PaymentDetails
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Sends in-app purchase to server
 */
class InAppPurchaseSender(
    val context: Context,
    val subscriptionService: SubscriptionService
) {
    fun sendInAppPurchase(purchase: Purchase, details: SkuDetails?): Single<Boolean> {
        // No scheduler is set, so this runs on the subscribing thread; a failed id lookup becomes
        // an empty id rather than failing the send.
        return Single.fromCallable(Callable {
            AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
        })
            .onErrorReturn(InAppErrorToEmpty)
            .map(InAppBodyMapper(purchase, details))
            .flatMap { body -> subscriptionService.postInAppPurchase(body).map(InAppResponseExtractor) }
    }

    /**
     * Error to empty string
     */
    private object InAppErrorToEmpty : Function<Throwable, String> {
        override fun apply(throwable: Throwable): String = ""
    }

    /**
     * Maps to InAppBody
     */
    private class InAppBodyMapper(
        private val purchase: Purchase,
        private val details: SkuDetails?
    ) : Function<String, InAppBody> {
        override fun apply(gaid: String): InAppBody {
            // Only the first SKU is sent; an empty list makes first() throw, which surfaces as an
            // error of the Single.
            val sku = purchase.skus.first()
            val token = purchase.purchaseToken
            // Null details leave the price out of the body.
            val paymentDetails = details?.let {
                PaymentDetails(
                    it.priceAmount.toFloat(),
                    it.priceCurrencyCode
                )
            }
            return InAppBody(gaid, sku, token, paymentDetails)
        }
    }

}
