/*
 * Posts a subscription purchase to the server: it looks up the advertising id, wraps it with the
 * product id and purchase token in a SubscriptionBody, sends it, and emits whether the HTTP
 * response was successful.
 */
package app.bootstrap

import android.content.Context
import api.SubscriptionService
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mivotor.invoices.data.network.entities.SubscriptionBody
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Sends subscription to server
 */
class SubscriptionSender(
    val context: Context,
    val subscriptionService: SubscriptionService
) {
    fun sendSubscription(purchase: Purchase): Single<Boolean> {
        // No scheduler is set, so the blocking lookup runs on the subscribing thread; a failed
        // lookup becomes an empty id and the post still goes out.
        return Single.fromCallable(Callable {
            AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
        })
            .onErrorReturn(SubscriptionErrorToEmpty)
            .map(SubscriptionBodyMapper(purchase))
            .flatMap { body -> subscriptionService.postSubscription(body).map(SubscriptionResponseExtractor) }
    }

    /**
     * Error to empty string
     */
    private object SubscriptionErrorToEmpty : Function<Throwable, String> {
        override fun apply(throwable: Throwable): String = ""
    }

    /**
     * Maps to SubscriptionBody
     */
    private class SubscriptionBodyMapper(
        private val purchase: Purchase
    ) : Function<String, SubscriptionBody> {
        override fun apply(gaid: String): SubscriptionBody {
            // Only the first SKU is sent; an empty list makes first() throw inside map, which
            // fails the Single.
            val productId = purchase.skus.first()
            val token = purchase.purchaseToken
            return SubscriptionBody(gaid, productId, token)
        }
    }

}
