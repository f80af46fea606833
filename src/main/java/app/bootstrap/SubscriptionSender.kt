package app.bootstrap

import android.content.Context
import api.SubscriptionService
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mivotor.invoices.data.network.entities.SubscriptionBody
import java.util.concurrent.Callable

/**
 * Sends subscription to server
 */
class SubscriptionSender(
    val context: Context,
    val subscriptionService: SubscriptionService
) {
    fun sendSubscription(purchase: Purchase): ob.n_2<Boolean> {
        return bc.f_2(Callable {
            // This call blocks and can throw; errors become an empty id through
            // SubscriptionErrorToEmpty.
            AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
        })
            .g(SubscriptionErrorToEmpty)
            .e(SubscriptionBodyMapper(purchase))
            .c { body -> subscriptionService.postSubscription(body).e(SubscriptionResponseExtractor) }
    }

    /**
     * Error to empty string
     */
    private object SubscriptionErrorToEmpty : sb.f_2<Throwable, String> {
        /**
         * Ignores the cause, so the subscription is posted even without an advertising id.
         */
        override fun apply(throwable: Throwable): String = ""
    }

    /**
     * Maps to SubscriptionBody
     */
    private class SubscriptionBodyMapper(
        private val purchase: Purchase
    ) : sb.f_2<String, SubscriptionBody> {
        /**
         * gaid can be empty here. The product id is taken from purchase.sku.
         */
        override fun apply(gaid: String): SubscriptionBody {
            val productId = purchase.sku
            val token = purchase.purchaseToken
            return SubscriptionBody(gaid, productId, token)
        }
    }

}
